/*
 * Lists the conversations to be shown, newest preview first, with optional paging and an optional
 * contact-name filter. One query joins each conversation to its contact, and that contact to its
 * profile card and profile picture. Hidden conversations are dropped, as are the support contact's
 * and, when archiving is supported but its contact should not show, the archiver contact's.
 * DBManager.daoSession must already be set when the loader is built.
 */
package com.soltavia.csg4.services.conversation

import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.support.SupportContactRepository
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactDao
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfileCardDao
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.DbContactProfilePictureDao
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.storage.dao.DbConversationDao
import com.prireto.sc3.storage.dao.applyContactNameFilter
import de.greenrobot.dao.query.Join
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgConversationLoader : KoinComponent {

    private val archiver by inject<Archiver>()

    private val supportContactRepository by inject<SupportContactRepository>()

    private val conversationDao: DbConversationDao

    init {
        // The DAO is taken once at construction; a null daoSession at that point throws a
        // NullPointerException.
        conversationDao = DBManager.daoSession!!.conversationDao
    }

    fun queryConversations(limit: Int?, offset: Int?, filterString: String): List<DbConversation> {
        val queryBuilder = conversationDao.queryBuilder()
        // No target property is given, so ContactId is matched against the contact's primary key.
        val join = queryBuilder.join(DbConversationDao.Properties.ContactId, DbContact::class.java)
        @Suppress("UNCHECKED_CAST")
        val contactJoin = join as Join<*, DbConversation>
        // The name filter is applied to this join's profile card columns further down.
        val profileCardJoin = queryBuilder.join(
                contactJoin, DbContactDao.Properties.ProfileCardId,
                DbContactProfileCard::class.java,
                DbContactProfileCardDao.Properties.Id
        )
        // This join adds no condition of its own, but as an inner join it keeps only conversations
        // whose contact has a matching profile picture row.
        queryBuilder.join(
                contactJoin, DbContactDao.Properties.ProfilePictureId,
                DbContactProfilePicture::class.java,
                DbContactProfilePictureDao.Properties.Id
        )
        val supportContact = supportContactRepository.getSupportContact()
        // The support contact is excluded only when the repository returns one with a non-null id.
        if (supportContact != null && supportContact.id != null) {
            join.where(DbContactDao.Properties.Id.notEq(supportContact.id))
        }
        // Hidden conversations are always excluded, whatever the other filters.
        queryBuilder.where(DbConversationDao.Properties.Hidden.eq(false))
        // The archiver contact is excluded only when archiving is supported and the archiver says
        // its contact should not be shown.
        if (archiver.isArchivingSupported() && !archiver.shouldShowArchiverContact()) {
            join.where(DbContactDao.Properties.Id.notEq(archiver.getArchiverContactId()))
        }
        // An empty filter string applies no name filter.
        if (filterString.isNotEmpty()) {
            profileCardJoin.applyContactNameFilter(filterString)
        }
        // Sorting happens before offset and limit, so pages run from the newest preview backwards.
        queryBuilder.orderDesc(DbConversationDao.Properties.PreviewTimestamp)
        // A null offset or limit leaves that bound unset, so passing both as null returns every
        // matching row.
        if (offset != null)
            queryBuilder.offset(offset)
        if (limit != null)
            queryBuilder.limit(limit)

        return queryBuilder.list()
    }
}
