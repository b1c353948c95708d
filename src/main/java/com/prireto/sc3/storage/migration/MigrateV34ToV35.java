package com.prireto.sc3.storage.migration;

import com.prireto.sc3.storage.dao.DbContactProfileCardDao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration of v34 to v35 - Recreates DB_CONTACT_PROFILE_CARD table
 */

public class MigrateV34ToV35 implements Migration {

    /**
     * SQLite cannot change a table's columns in place, so the table is rebuilt by renaming,
     * recreating and copying.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        // Renaming first frees the name for the new table created by the DAO.
        db.execSQL("ALTER TABLE " + "DB_CONTACT_PROFILE_CARD"
                + " RENAME TO " + "DB_CONTACT_PROFILE_CARD" + "_OLD;");

        // Create New Table
        DbContactProfileCardDao.createTable(db, false);

        // Copy the OLD Table to New Table
        db.execSQL("INSERT INTO " + "DB_CONTACT_PROFILE_CARD"
                + " SELECT * FROM " + "DB_CONTACT_PROFILE_CARD"
                + "_OLD");

        // Drop the OLD Table
        db.execSQL("DROP TABLE " + "DB_CONTACT_PROFILE_CARD" + "_OLD");
    }

}
