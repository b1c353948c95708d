package com.prireto.sc3.storage.repository

import android.os.Handler
import android.os.HandlerThread
import com.prireto.sc3.eventbus.events.groupmembers.GroupMemberCreatedEvent
import com.prireto.sc3.eventbus.events.groupmembers.GroupMemberDeletedEvent
import com.prireto.sc3.eventbus.events.groupmembers.GroupMemberUpdatedEvent
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberListEvent
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.dao.DbGroupMember
import com.prireto.sc3.storage.dao.DbGroupMemberDao
import de.greenrobot.dao.query.Query
import de.greenrobot.event.EventBus
import org.koin.java.KoinJavaComponent

/**
 * Repository implementation for group member database entity
 *
 */
class GroupMembersRepositoryImpl(
    private val memberDao: DbGroupMemberDao,
    private val contacts: ContactRepository
) :
    GroupMemberRepository {
    private var groupUidQuery: Query<DbGroupMember>? = null
    private var groupUidAndUidQuery: Query<DbGroupMember>? = null
    private val eventBus = EventBus.getDefault()
    private val handler: Handler

    init {
        // A dedicated looper thread delivers all member events in the order they were posted.
        val serverHandlerThread = HandlerThread("GroupMemberRepositoryPoster")
        serverHandlerThread.start()
        handler = Handler(serverHandlerThread.looper)
    }

    /*************** Internal APIs *******************/

    /**
     * Return all group members for a group
     *
     * @param groupUid unique identifier of the group
     *
     * @return List of all members of the group
     */
    override fun findMembers(groupUid: String): List<DbGroupMember> {
        val query: Query<DbGroupMember>
        // The query is built lazily under the lock so only one thread builds and caches it.
        synchronized(this) {
            if (groupUidQuery == null) {
                val queryBuilder  = memberDao.queryBuilder()
                queryBuilder.where(DbGroupMemberDao.Properties.GroupUid.eq(0))
                @Suppress("UNCHECKED_CAST")
                groupUidQuery = queryBuilder.build() as Query<DbGroupMember>
            }
            // The built query is shared across threads, so each use below takes its own
            // forCurrentThread copy before setting parameters.
            query = groupUidQuery!!
        }

        val actualQuery = query.forCurrentThread()
        actualQuery.setParameter(0, groupUid)
        val members = actualQuery.list()

        // populate contact names
        for (member in members) {
            contacts.getContactByUuid(member.uid)
        }

        return members
    }

    /**
     * Delete all group members for a group
     *
     * @param groupUid unique identifier of the group
     */
    override fun deleteMembers(groupUid: String) {
        synchronized(this) {
            // findMembers takes the same lock again; this is allowed because Kotlin's synchronized
            // is reentrant.
            val members = findMembers(groupUid)
            for (member in members) {
                synchronized(this) {
                    memberDao.delete(member)
                    // deleted
                    member.rowFlags = 3
                    val event = GroupMemberDeletedEvent(member)
                    // Events are posted to the repository's own handler thread, so subscribers are
                    // never called on the caller's thread or while the lock is held.
                    handler.post { eventBus.post(event) }
                }
            }
        }
    }

    /**
     * Get an existing group member
     *
     * Finds and returns the group member for a group or creates it  with
     * the given supplied attributes if it does not exist.
     * It uses the constructor with status parameters. Returns it.
     *
     * @param groupUid unique identifier of the group
     * @param uid unique identifier of the member
     * @param alias new group member alias
     * @param name new group member name
     * @param permission new group member permission
     *
     * @return the existing or the created member
     */
    @Synchronized
    override fun getMember(
        groupUid: String, uid: String,
        alias: String, name: String?,
        permission: Int
    ): DbGroupMember {
        // A new member starts with status 1; an existing one keeps its current status, so only the
        // other attributes are overwritten.
        val member = findMember(groupUid, uid)
        return if (member == null) {
            upsertMember(groupUid, uid, alias, name, permission, 1)
        } else
            upsertMember(groupUid, uid, alias, name,
                permission, member.memberStatus)
    }

    /**
     * Update entire member entity
     *
     * Updates an existing local member with the information provided .
     *
     * @return the updated member
     */
    @Synchronized
    override fun saveMember(member: DbGroupMember): DbGroupMember {
        // Row flag 2 marks the entity as modified for the event that follows.
        memberDao.update(member)
        // modified
        member.rowFlags = 2
        val event = GroupMemberUpdatedEvent(member)
        handler.post { eventBus.post(event) }
        return member
    }

    override fun createMember(
        groupUid: String, uid: String,
        alias: String, permission: Int,
        member_status: Int
    ): DbGroupMember {
        return upsertMember(
            groupUid, uid, alias, null, permission,
            member_status
        )
    }

    /**
     * Create group member
     *
     * Creates a group member with the given supplied attributes.
     *
     * @param groupUid unique identifier of the group
     * @param uid unique identifier of the member
     * @param alias new group member alias
     * @param name new group member name
     * @param permission new group member permission
     * @param member_status new group member with status
     * @return the created member
     */
    fun insertMember(
        groupUid: String, uid: String,
        alias: String, name: String?,
        permission: Int, member_status: Int
    ): DbGroupMember {
        val member = DbGroupMember()
        member.groupUid = groupUid
        member.uid = uid
        member.alias = alias
        member.name = name
        member.permission = permission
        member.memberStatus = member_status
        memberDao.insert(member)
        // new
        member.rowFlags = 1
        val event = GroupMemberCreatedEvent(member)
        handler.post { eventBus.post(event) }
        val groupService: GroupService = KoinJavaComponent.get(GroupService::class.java)
        groupService.memberListEvents.dispatch(CsgGroupMemberListEvent.GROUP_MEMBER_ADDED, member.groupUid)
        return member
    }

    /**
     * Find an existing group member
     *
     * Finds and returns the group member for a group with the supplied uid.
     *
     * @param groupUid unique identifier of the group
     * @param uid unique identifier of the member
     *
     * @return the existing or null
     */
    fun findMember(groupUid: String?, uid: String?): DbGroupMember? {
        // A null or blank group id or member uid returns null without querying; characters at or
        // below space count as blank.
        return if (null == groupUid || null == uid || groupUid.trim { it <= ' ' }
                .isEmpty() || uid.trim { it <= ' ' }.isEmpty()) {
            null
        } else {
            val query: Query<DbGroupMember>
            synchronized(this) {
                // Lazy construct the query
                if (groupUidAndUidQuery == null) {
                    val queryBuilder = memberDao.queryBuilder()
                    val where1Cond = DbGroupMemberDao.Properties.GroupUid.eq(0)
                    val where2Cond = DbGroupMemberDao.Properties.Uid.eq(0)
                    queryBuilder.where(where1Cond, where2Cond)
                    @Suppress("UNCHECKED_CAST")
                    groupUidAndUidQuery = queryBuilder.build() as Query<DbGroupMember>
                }
                query = groupUidAndUidQuery!!
            }
            val actualQuery = query.forCurrentThread()
            actualQuery.setParameter(0, groupUid)
            actualQuery.setParameter(1, uid)
            // Returns at most one row for the group and member pair.
            val member = actualQuery.unique()

            // populate contact name
            if (member != null) {
                contacts.getContactByUuid(uid)
            }

            member
        }
    }

    /**
     * Update existing group member
     *
     * Update a local group member with the supplied attribute.  If the member
     * does not already exist, it creates it.
     *
     * @param groupUid unique identifier of the group
     * @param uid unique identifier of the member
     * @param alias new group member alias
     * @param name new group member name
     * @param permission new group member permission
     * @param member_status new group member with status
     *
     * @return the existin or the created member
     */
    @Synchronized
    fun upsertMember(
        groupUid: String, uid: String,
        alias: String, name: String?,
        permission: Int, member_status: Int
    ): DbGroupMember {
        // Lookup and insert happen under the same lock, so two concurrent calls cannot insert the
        // same member twice.
        var member: DbGroupMember? = findMember(groupUid, uid)
        if (member == null) {
            member = insertMember(
                groupUid, uid, alias, name,
                permission, member_status
            )
        } else {
            member = applyChanges(member, alias, name, permission, member_status)
        }

        // populate contact name
        contacts.getContactByUuid(uid)

        return member
    }

    /**
     * Update elements of a group member
     *
     * Updates attributes of a group member as necessary.
     *
     * @param member existing member reference
     * @param alias new group member alias.
     * @param name new group member name.
     * @param permission new group member permission.
     * @param member_status new group member status.
     *
     * @return unaltered reference to the input DbGroupMember
     */
    fun applyChanges(
        member: DbGroupMember,
        alias: String, name: String?,
        permission: Int, member_status: Int
    ): DbGroupMember {
        // default
        member.rowFlags = 0
        var isSave = false
        if (member.alias.compareTo(alias) != 0) {
            member.alias = alias
            isSave = true
        }
        // Name changes when a new non-null name differs, or when an existing name is cleared by a
        // null; a null name with a null stored name is left alone.
        if (name != null && name != member.name ||
            member.name != null && name == null
        ) {
            member.name = name
            isSave = true
        }
        var event: CsgGroupMemberListEvent? = null
        if (member.permission != permission) {
            // A move from permission 0 to above 0 counts as joining, a drop to 0 as leaving, and
            // any other change as an update.
            event = when {
                member.permission == 0 && permission > 0 -> CsgGroupMemberListEvent.GROUP_MEMBER_ADDED
                permission == 0 && member.permission > 0 -> CsgGroupMemberListEvent.GROUP_MEMBER_REMOVED
                else -> CsgGroupMemberListEvent.GROUP_MEMBER_UPDATED
            }
            member.permission = permission
            isSave = true
        }
        // Only runs when none of the requested status bits is set yet; a member already carrying
        // any of them keeps its status unchanged.
        if ((member.memberStatus and member_status) == 0) {
            /* and-or the member status */
            member.memberStatus = member.memberStatus and member_status.inv() or member_status
            isSave = true
        }
        if (isSave) {
            saveMember(member)
            // Alias, name or status changes alone still notify listeners, as an update.
            if (event == null) {
                event = CsgGroupMemberListEvent.GROUP_MEMBER_UPDATED
            }
            val groupService: GroupService = KoinJavaComponent.get(GroupService::class.java)
            groupService.memberListEvents.dispatch(event, member.groupUid)

        }
        return member
    }
}
