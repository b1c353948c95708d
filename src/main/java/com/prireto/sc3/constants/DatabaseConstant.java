/*
 * Holds a SQL ordering fragment for contact lists, built from greenDAO column names.
 */
package com.prireto.sc3.constants;

import com.prireto.sc3.storage.dao.DbContactDao;
import com.prireto.sc3.storage.dao.DbContactProfileCardDao;

public class DatabaseConstant {

    /**
     * Two comma-separated sort keys for a query that aliases the profile card table as A and the
     * contact table as T. Each key is the lowercased first non-empty value among nickname, first
     * name and last alias. The first key is filled only when T's uid is NULL and the second only
     * when it is not; the other key is NULL. For example, an empty nickname, first name Bob and no
     * uid give the keys bob and NULL. When sorted ascending in SQLite, NULL comes first, so rows
     * with a uid sort ahead of rows without one.
     */
    public static final String SORT_EXPRESSION = "" +
            "CASE" +
            " WHEN A." + DbContactProfileCardDao.Properties.Nickname.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.Nickname.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.Nickname.columnName + ") " +
            " WHEN A." + DbContactProfileCardDao.Properties.FirstName.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.FirstName.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.FirstName.columnName + ") " +
            " WHEN A." + DbContactProfileCardDao.Properties.LastAlias.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.LastAlias.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.LastAlias.columnName + ") ELSE NULL " +
            "END, " +
            " CASE " +
            " WHEN A." + DbContactProfileCardDao.Properties.Nickname.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.Nickname.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NOT NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.Nickname.columnName + ") " +
            " WHEN A." + DbContactProfileCardDao.Properties.FirstName.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.FirstName.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NOT NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.FirstName.columnName + ") " +
            " WHEN A." + DbContactProfileCardDao.Properties.LastAlias.columnName + " IS NOT NULL AND A." + DbContactProfileCardDao.Properties.LastAlias.columnName + " != '' AND T." + DbContactDao.Properties.Uid.columnName + " IS NOT NULL THEN LOWER(A." + DbContactProfileCardDao.Properties.LastAlias.columnName + ") ELSE NULL " +
            "END ";
}
