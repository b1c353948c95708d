/*
 * Adds a reusable name filter to greenDAO joins on DbContactProfileCard, matching nickname, first
 * name, last name and last alias in one OR group.
 */
@file:JvmName("DbDeclarationsDaoKt")

package com.prireto.sc3.storage.dao

import de.greenrobot.dao.query.Join
import java.io.Serializable

fun <T : Serializable> Join<T, DbContactProfileCard>.applyContactNameFilter(filterString: String) {
    // With "Jo", the first pattern matches "Joan" at the start and the second matches "Mary Jo"
    // after a space.
    val query = "$filterString%"
    val name = "% $filterString%"
    whereOr(
        DbContactProfileCardDao.Properties.Nickname.like(query),
        DbContactProfileCardDao.Properties.FirstName.like(query),
        DbContactProfileCardDao.Properties.LastName.like(query),
        DbContactProfileCardDao.Properties.LastAlias.like(query),
        DbContactProfileCardDao.Properties.Nickname.like(name),
        DbContactProfileCardDao.Properties.FirstName.like(name),
        DbContactProfileCardDao.Properties.LastName.like(name),
        DbContactProfileCardDao.Properties.LastAlias.like(name)
    )
}
