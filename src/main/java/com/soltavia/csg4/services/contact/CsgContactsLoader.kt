/*
 * Loads stored contacts from the greenDAO contact table for listing. buildContactQuery starts a
 * query joined to profile cards and pictures and removes entries that are never listed.
 * loadContacts then adds a status-bit filter and paging, and sorts the results in memory with
 * sortByName, which uses buildFullName as one fallback.
 */
package com.soltavia.csg4.services.contact

import com.soltavia.csg4.nullIfEmpty
import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.sortKey
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactDao
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.applyContactNameFilter
import de.greenrobot.dao.query.QueryBuilder
import de.greenrobot.dao.query.WhereCondition
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgContactsLoader : KoinComponent {
    val archiver by inject<Archiver>()
    private val contactRepositoryLazy = inject<SupportContactRepository>()
    /**
     * daoSession is read with !! when the loader is created, so the database must already be set
     * up or construction throws.
     */
    private val contactDao = DBManager.daoSession!!.contactDao

    fun buildContactQuery(filter: String): QueryBuilder<DbContact> {
        val repository = contactRepositoryLazy.value
        val contactQuery = contactDao.queryBuilder()

        // This join is kept in a variable because the name filter is applied to it further down.
        val profileCardQuery = contactQuery.join(DbContactDao.Properties.ProfileCardId, DbContactProfileCard::class.java)

        contactQuery.join(DbContactDao.Properties.ProfilePictureId, DbContactProfilePicture::class.java)

        // The support contact is excluded only when the repository returns one with an id.
        repository.getSupportContact()?.id?.let {
            contactQuery.where(DbContactDao.Properties.Id.notEq(it.toLong()))
        }

        // Deleted contacts (status bit 256, see ContactsAgent.deleteContact) stay stored but are not listed.
        contactQuery.where(WhereCondition.StringCondition(DbContactDao.Properties.ContactStatus.columnName + " & (256) == 0"))

        // An empty filter adds no name condition.
        if (filter.isNotEmpty()) {
            profileCardQuery.applyContactNameFilter(filter)
        }

        // The archiver contact is hidden only when archiving is supported and the archiver says
        // not to show it.
        if (archiver.isArchivingSupported()  && !archiver.shouldShowArchiverContact()) {
            contactQuery.where(DbContactDao.Properties.Id.notEq(archiver.getArchiverContactId()))
        }
        return contactQuery
    }

    fun loadContacts(
        maxResult: Int?,
        offset: Int?,
        filterType: CsgContactsFilterType,
        filterString: String
    ): List<DbContact> {
        val query = buildContactQuery(filterString)

        // Filters on bits of the contact status column
        when (filterType) {
            // Bit 2 marks favorites and bit 32 marks groups. A status of 34 matches FAVORITES and
            // GROUPS but not CONTACTS, and ALL adds no bit condition.
            CsgContactsFilterType.FAVORITES -> {
                query.where(
                    WhereCondition.StringCondition(
                        DbContactDao.Properties.ContactStatus.columnName + " & (2) != 0"
                    )
                )
            }

            CsgContactsFilterType.CONTACTS -> {
                query.where(
                    WhereCondition.StringCondition(
                        DbContactDao.Properties.ContactStatus.columnName + " & (32) == 0"
                    )
                )
            }

            CsgContactsFilterType.GROUPS -> {
                query.where(
                    WhereCondition.StringCondition(
                        DbContactDao.Properties.ContactStatus.columnName + " & (32) != 0"
                    )
                )
            }
            else -> {}
        }
        // Limit and offset are applied in the database before the name sort. Each page is
        // therefore sorted on its own, and the pages themselves follow database order rather than
        // name order.
        maxResult?.let { query.limit(it) }
        offset?.let {
            query.offset(it)
        }

        return sortByName(query.list())
    }

    fun sortByName(contacts: List<DbContact?>): List<DbContact> =
        contacts.filterNotNull().sortedBy {
            // The sort key falls back from nickname to "first last" and then to the last alias.
            // Null contacts are dropped before sorting.
            val key = it.getProfileCard().nickname.nullIfEmpty() ?: buildFullName(it) ?: it.getProfileCard().lastAlias.nullIfEmpty()
            key.sortKey()
        }

    fun buildFullName(contact: DbContact): String? {
        val firstName = contact.getProfileCard().firstName.nullIfEmpty()
        val lastName = contact.getProfileCard().lastName.nullIfEmpty()
        // Both names are required: a first name with an empty last name returns null, so sorting
        // falls back to lastAlias.
        if (firstName.isNullOrEmpty().not() && lastName.isNullOrEmpty().not()) {
            return "$firstName $lastName"
        }

        return null
    }

}
