/*
 * Keeps a paged, in-memory list of one group's members and pushes a copy to onResultListener
 * whenever the list grows or is reloaded. All fetches run on a private single-thread dispatcher,
 * so appends and reloads happen one at a time. Group and contact events registered in init trigger
 * a reload. clearObserver must be called when done, because it unregisters those listeners and
 * cancels the scope.
 */
package com.soltavia.csg4.modules.group_profile

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.contact.CsgContactEvent
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberListEvent
import com.prireto.sc3.modules.group_profile.service.GroupService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class CsgGroupProfileMemberListDataSource(val groupId: String) : CoroutineScope, KoinComponent {
    val dispatchers : CsgDispatchers by inject()
    /**
     * dispatchers must stay declared above this line, because its delegate is read here while the
     * object is being built.
     */
    override val coroutineContext: CoroutineContext = dispatchers.newSingleThreadDispatcher("CsgGroupProfileMemberListDataSource") + Job()

    private val groupService: GroupService by inject()
    private val contactService: ContactService by inject()
    private val members = ArrayList<CsgGroupMemberDTO>()

    /**
     * These are stored so that the same references passed to addListener in init are later passed
     * to removeListener.
     */
    private var onAddNewMemberEventListener = ::onAddNewMemberEvent
    private var onUpdateMemberEventListener = ::onUpdateMemberEvent
    private var onUpdateContactEventListener = ::onUpdateContactEvent

    init {
        groupService.memberListEvents.addListener(CsgGroupMemberListEvent.GROUP_MEMBER_ADDED, onAddNewMemberEventListener)
        groupService.memberListEvents.addListener(CsgGroupMemberListEvent.GROUP_MEMBER_UPDATED, onUpdateMemberEventListener)
        // Removals reuse the update handler, so they reload the current count instead of growing
        // it by one.
        groupService.memberListEvents.addListener(CsgGroupMemberListEvent.GROUP_MEMBER_REMOVED, onUpdateMemberEventListener)
        contactService.addEventListener(CsgContactEvent.CONTACT_UPDATED, onUpdateContactEventListener)
    }

    /** Undoes the registrations made in init and stops pending fetches. */
    fun clearObserver() {
        groupService.memberListEvents.removeListener(CsgGroupMemberListEvent.GROUP_MEMBER_ADDED, onAddNewMemberEventListener)
        groupService.memberListEvents.removeListener(CsgGroupMemberListEvent.GROUP_MEMBER_UPDATED, onUpdateMemberEventListener)
        groupService.memberListEvents.removeListener(CsgGroupMemberListEvent.GROUP_MEMBER_REMOVED, onUpdateMemberEventListener)
        contactService.removeEventListener(CsgContactEvent.CONTACT_UPDATED, onUpdateContactEventListener)
        cancel()
    }

    val pageSize = 20

    var onResultListener: ((List<CsgGroupMemberDTO>) -> Unit)? = null

    suspend fun initialFetch() {
        withContext(coroutineContext) {
            val initialMembers = groupService.loadMembers(groupId, null, pageSize)
            publishMembers(initialMembers)
        }
    }

    suspend fun fetchMore() {
        withContext(coroutineContext) {
            // Passes the count already held, for example 20 after the first page, where
            // initialFetch passes null.
            val fetchedMembers = groupService.loadMembers(groupId, members.size, pageSize)
            publishMembers(fetchedMembers)
        }
    }

    // Reloads all members loaded so far plus `offset` extra ones.
    internal fun refreshFrom(offset: Int) {
        // For example, with 40 members held, an added member gives a limit of 41, while an update
        // with offset 0 reloads 40.
        val limit = members.size + offset
        val refreshedMembers = groupService.loadMembers(groupId, null, limit)
        // The list is cleared so the reload replaces it instead of appending to it; if the reload
        // comes back empty, the list stays empty and no result is sent.
        members.clear()
        publishMembers(refreshedMembers)
    }

    internal fun publishMembers(newMembers: List<CsgGroupMemberDTO>) {
        // An empty page sends nothing, so listeners never receive an empty list from here.
        if (newMembers.isEmpty()) {
            return
        }
        members.addAll(newMembers)
        // A copy is sent, so later changes to members do not alter lists already handed out.
        onResultListener?.invoke(members.toList())
    }

    private fun onAddNewMemberEvent(groupId: String) {
        if (groupId == this.groupId) {
            launch { refreshFrom(1) }
        }
    }

    private fun onUpdateMemberEvent(groupId: String) {
        if (groupId == this.groupId) {
            launch { refreshFrom(0) }
        }
    }

    private fun onUpdateContactEvent(contact: CsgContact) {
        // Members are matched by comparing their `uid` with the contact's.
        val uid = contact.uid
        // The filter runs inside launch, so members is read on the scope's single thread.
        launch {
            val updatedMembers = members.filter { it.uid == uid }
            if (updatedMembers.isNotEmpty()) {
                refreshFrom(0)
            }
        }
    }
}
