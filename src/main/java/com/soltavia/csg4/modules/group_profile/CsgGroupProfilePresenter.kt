/*
 * Drives the profile screen of a group conversation: it loads the group's contact record and the
 * current user's membership when constructed, then publishes avatar, name, flags and the member
 * list through the value fields of parameters for the view to observe. Member pages come from
 * CsgGroupProfileMemberListDataSource. The presenter starts the first fetch, asks for more when
 * the list bottom is reached, and turns each delivered page into a DiffUtil result on the main
 * thread. Renaming, adding a contact, removing a member, leaving and deactivating first pass
 * isNetworkAvailable, and most of them open a confirmation dialog whose confirm action calls
 * GroupService. Every coroutine runs in the presenter's scope, and clearObserver cancels that
 * scope, so nothing launched here outlives that call.
 */
package com.soltavia.csg4.modules.group_profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.normalizeWhitespace
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgStartCallResponse
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.groups.cci.requests.GroupMember
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.views.Dialogs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgGroupProfilePresenter(val context: Context, val groupUid: String) :
  CsgPresenter<CsgGroupProfileParameters>(), CoroutineScope, KoinComponent {
  private val dispatchers: CsgDispatchers by inject()
  private val job = Job()
  /**
   * Coroutines launched by this presenter start on the main dispatcher and are children of job, so
   * cancelling job in clearObserver stops all of them.
   */
  override val coroutineContext = dispatchers.main + job
  private val groupService: GroupService by inject()
  val contactService: ContactService by inject()
  private val userDetails: UserDetails by inject()
  private val callService: CallService by inject()
  private val connectionService: ConnectionService by inject()

  /**
   * The group must already exist as a contact; if getContactByUid returns null, construction fails
   * with a NullPointerException.
   */
  var contact = contactService.getContactByUid(groupUid)!!
  private var isAdmin = false
  internal val parameters = CsgGroupProfileParameters()
  /**
   * Each update for the group's uid replaces the cached contact and recomputes every view field
   * from it.
   */
  private val contactListener = { updatedContact: CsgContact ->
    contact = updatedContact
    updateViewState()
  }

  private val memberListDataSource = CsgGroupProfileMemberListDataSource(groupUid)
  private var members = listOf<CsgGroupMemberDTO>()

  init {
    // Admin status is read once here and is not refreshed by later contact updates, so a role
    // change shows only after the presenter is rebuilt.
    val self = groupService.getGroupMember(groupUid, userDetails.getUserUid(), true)

    isAdmin = self != null && self.isAdmin

    groupService.groupManager.listGroupMembers(groupService.storageAgent.contactRepository.getContactByUuid(contact.uid))
    contactService.addUidListener(contact.uid, contactListener)
    contactService.createConversation(contact.uid)

    updateViewState()

    // Results may arrive off the main thread, so each is handed to the main thread in turn (a
    // posted value would be dropped when a later one follows before it is shown, leaving the view
    // a diff taken against a list it never received). The diff is computed before members is
    // replaced, so it is taken against the list the view last received, and it is paired with that
    // new list.
    memberListDataSource.onResultListener = { newMembers -> launch {
      val diffResult = DiffUtil.calculateDiff(CsgGroupMemberDiffCallback(
        newMembers, members
      ), true)
      members = newMembers
      parameters.hasMembers.value = newMembers.isNotEmpty()
      parameters.membersDiff.value = Pair(members, diffResult)
    } }

    // Only the fetch runs in the data source's context; its pages reach the presenter through
    // onResultListener, set just above so the first page is not missed.
    launch {
      withContext(memberListDataSource.coroutineContext) {
        memberListDataSource.initialFetch()
      }
    }
  }

  override fun getParameters(): CsgGroupProfileParameters = parameters

  /**
   * The listener is removed with the current contact's uid, the same key it was registered with in
   * init.
   */
  override fun clearObserver() {
    super.clearObserver()
    memberListDataSource.clearObserver()
    contactService.removeUidListener(contact.uid, contactListener)
    job.cancel()
  }

  override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
    // Cancelled or failed results are ignored, whatever the request code.
    if (resultCode != Activity.RESULT_OK) return
    // 10: contacts picked to be added as group members
    if (requestCode == 10) {
      if (intent.hasExtra(CsgActivityParameter.selectedContactsExtra)) {
        val selectedContacts = intent.extras?.getCharSequenceArrayList(CsgActivityParameter.selectedContactsExtra)

        // The list is null when the extras bundle is missing or holds no list under that key, so
        // that case also gets the no-contacts message.
        if (selectedContacts.isNullOrEmpty()) {
          parameters.titleEvent.value = context.getString(R.string.no_contacts_selected)
        } else {
          // The count is passed twice, once to pick the plural form and once as the format
          // argument, so three contacts select the plural form and show 3.
          parameters.messageEvent.value = context.resources.getQuantityString(
            R.plurals.group_profile_add_non_members_to_group_started,
            selectedContacts.size, selectedContacts.size
          )
          // The started message is posted before the request and the result of addNewMembers is
          // not checked, so no completion message follows from here.
          groupService.addNewMembers(contact.uid, selectedContacts)
        }
      }
    }
  }

  internal fun onBottomListReached() {
    launch {
      withContext(memberListDataSource.coroutineContext) {
        memberListDataSource.fetchMore()
      }
    }
  }

  fun onVoiceCallClick() {
    launch {
      Logger.log(this.javaClass, "Call update: call button clicked on group contact profile")

      val response = callService.startCall(contact.uid, false)

      if (response is CsgStartCallResponse.Error) {
        parameters.titleEvent.value = response.message
      }
    }
  }

  internal fun onMemberLongClick(member: Dialogs.ContextMenuOption?, memberContact: CsgContact?) {
    when (member) {
      // selectedMember is set by the member overload of onMemberLongClick before this menu is
      // shown, and OPEN_CONVERSATION is offered there only when memberContact is non-null.
      CsgGroupMemberMenuOption.ADD_CONTACT -> onAddContactClicked(parameters.selectedMember!!)
      CsgGroupMemberMenuOption.OPEN_CONVERSATION -> openConversation(memberContact!!.id)
      CsgGroupMemberMenuOption.VIEW_PROFILE -> openContactProfile(parameters.selectedMember!!)
      CsgGroupMemberMenuOption.REMOVE_MEMBER -> {
        // The member is captured now, so the confirm action removes this member even if
        // selectedMember changes while the dialog is open.
        val groupMember = parameters.selectedMember!!

        if (isNetworkAvailable()) {
          val dialogMessage = context.getString(R.string.group_profile_remove_member_description,
            groupMember.displayName)
          val dialogTitle = context.getString(R.string.group_profile_remove_member_title)

          val dialog = CsgDialogUtils.createTextConfirmDialog(
            context,
            dialogTitle,
            dialogMessage
          ) {
            parameters.messageEvent.value = context.getString(R.string.group_profile_remove_member_info,
              groupMember.displayName)

            // The group's stored contact is looked up only when removal is confirmed.
            val groupContact: DbContact = groupService.storageAgent.contactRepository.getContactByUuid(contact.uid)
            val member = arrayOf(GroupMember(groupMember.uid, groupMember.alias, 0))
            groupService.groupManager.editGroupMembers(groupContact, *member)
          }

          parameters.dialogEvent.value = dialog
        }
      }
      else -> return
    }
  }

  internal fun onEditNameClick(newName: String) {
    if (isNetworkAvailable()) {
      // When offline, nothing is checked or sent; isNetworkAvailable has already posted its
      // message.
      val groupName = newName.normalizeWhitespace()

      // The check applies to the normalized name, so the limits hold after normalizeWhitespace. For
      // example, a 71-character result or an empty one is rejected, while 1 to 70 characters is
      // accepted. The local name is updated only on success.
      if (groupName.length !in 1..70) {
        parameters.titleEvent.value = context.getString(R.string.group_name_must_contain_at_least)
      } else {
        groupService.editGroupName(contact.uid, groupName)
        // The shown name is updated as soon as the request is issued, without waiting for its
        // result.
        parameters.nameData.value = groupName
      }
    }
  }

  internal fun onAddAllMembersToContactsClick() {
    launch {
      // Lookups and inserts run on the io dispatcher; the message below is posted only after the
      // loop ends, back on the main dispatcher.
      withContext(dispatchers.io) {
        for (member in groupService.loadMembers(contact.uid)) {
          // The current user's own entry is skipped by comparing against the uid kept in private
          // storage.
          if (member.uid == groupService.privateStorage.get(PrivateKey.USER_UID)) continue

          // A contact is created only when none exists for the member, so tapping again adds no
          // duplicates.
          if (groupService.storageAgent.contactRepository.getContactByUuid(member.uid) == null) {
            groupService.storageAgent.contactRepository.createContact(member.uid, member.alias, member.displayName, 0, CsgContactOrigin.LOCAL_CREATION)
          }
        }
      }

      parameters.messageEvent.value = context.getString(R.string.all_members_added)
    }
  }

  internal fun onLeaveGroupClick() {
    if (isNetworkAvailable()) {
      val dialog = CsgDialogUtils.createOkCancelDialog(
        context,
        R.string.leave,
        R.string.group_profile_leave_confirmation_message
      ) { onLeaveGroupConfirmationDialogButtonClick() }
      parameters.dialogEvent.value = dialog
    }
  }

  /**
   * The refresh event is posted right after the leave request is issued, not after it completes.
   */
  private fun onLeaveGroupConfirmationDialogButtonClick() {
    groupService.leaveGroup(contact.uid)
    parameters.refreshEvent.value = Unit
  }

  internal fun onDeactivateGroupClick() {
    if (isNetworkAvailable()) {
      val dialog = CsgDialogUtils.createOkCancelDialog(
        context,
        R.string.deactivate_group,
        R.string.deactivate_group_confirmation_message
      ) { onDeactivateConfirmationDialogButtonClick() }
      parameters.dialogEvent.value = dialog
    }
  }

  private fun onDeactivateConfirmationDialogButtonClick() {
    groupService.deleteGroup(contact.uid)
    parameters.refreshEvent.value = Unit
  }

  /**
   * Every field is rebuilt from contact and isAdmin, so the view always reflects the latest
   * contact update. Four flags need both admin rights and a visible group, isSelectable also
   * excludes one-way groups, and isRemovable is always false.
   */
  private fun updateViewState() {
    parameters.avatarData.value = Pair(contact.displayName, contact.photo)
    parameters.nameData.value = contact.title
    parameters.descriptionData.value = contact.firstName
    parameters.securityInfo.value = contact.securityInfo
    parameters.isBusy.value = contact.isFavorite
    parameters.isLoadingMore.value = isAdmin && contact.isVisible
    parameters.isOwner.value = isAdmin && contact.isVisible
    parameters.isVerified.value = isAdmin && contact.isVisible
    parameters.canEditAvatar.value = isAdmin && contact.isVisible
    parameters.isAdmin.value = contact.isVisible
    parameters.isSelectable.value = contact.isVisible && contact.mode != GroupDirectionEnum.ONE_WAY_GROUP.mode
    parameters.isRemovable.value = false
    parameters.isMuted.value = !contact.isNotifying
  }

  /**
   * Compares member.uid with userDetails.getUserUid().
   */
  fun isNotCurrentUser(member: CsgGroupMemberDTO): Boolean = member.uid != userDetails.getUserUid()

  /** A tap on another member's row or avatar opens that member's profile. */
  fun onMemberClick(member: CsgGroupMemberDTO, onAvatar: Boolean) {
    // The current user's own row does nothing, so a user never opens their own profile from the
    // list.
    if (isNotCurrentUser(member)) openContactProfile(member)
  }

  /**
   * A long press on another member offers the options that apply to that member; the chosen one is
   * handled by the option overload of onMemberLongClick.
   */
  fun onMemberLongClick(member: CsgGroupMemberDTO) {
    // No menu is shown for the current user's own row.
    if (!isNotCurrentUser(member)) return
    parameters.selectedMember = member
    val memberContact = contactService.getContactByUid(member.uid)
    // VIEW_PROFILE is always offered. For example, a non-admin pressing an unknown member who may
    // not be added gets that single option.
    val options = listOfNotNull(
      CsgGroupMemberMenuOption.ADD_CONTACT.takeIf { member.isAddContactAllowed },
      CsgGroupMemberMenuOption.OPEN_CONVERSATION.takeIf { memberContact != null },
      CsgGroupMemberMenuOption.VIEW_PROFILE,
      CsgGroupMemberMenuOption.REMOVE_MEMBER.takeIf { isAdmin }
    )
    // The builder is posted to the view for showing. The tapped index maps back into options,
    // whose order matches the labels.
    parameters.dialogEvent.value = CsgDialogUtils.getDialogBuilder(context)
      .setItems(options.map { context.getString(it.getDescriptionResource()) }.toTypedArray()) { _, which ->
        onMemberLongClick(options[which], memberContact)
      }
  }

  /** Turns the group's notifications off or back on. */
  fun onMuteSwitchClicked() {
    contactService.toggleNotifications(groupUid)
    // Notifying with the freshly read record lets contact listeners, including this presenter's,
    // pick up the new mute state.
    contactService.notifyContactChanged(groupService.storageAgent.contactRepository.getContactByUuid(groupUid))
  }

  /** The favourite mark is bit 2 of the contact status. */
  fun onFavoriteClicked() {
    val repository = groupService.storageAgent.contactRepository
    val dbContact = repository.getContactByUuid(groupUid)
    // xor 2 flips only the bit of value 2 and leaves the others alone. For example, a status of 5
    // becomes 7, and 7 becomes 5 again.
    repository.setContactState(dbContact, dbContact.contactStatus xor 2)
    contactService.notifyContactChanged(dbContact)
  }

  private fun onAddContactClicked(member: CsgGroupMemberDTO) {
    // When offline, no dialog is shown; isNetworkAvailable has already posted its message.
    if (!isNetworkAvailable()) {
      return
    }

    val dialog = CsgDialogUtils.createOkCancelDialog(
      context,
      R.string.add_contact,
      R.string.add_contact_dialog_description
    ) {
      // The conversation opened is the one belonging to the newly created contact.
      val newContact = contactService.createExplicitContact(member.uid, member.alias, member.displayName)
      openConversation(newContact.id)
    }
    parameters.dialogEvent.value = dialog
  }

  private fun openContactProfile(member: CsgGroupMemberDTO) {
    val contactProfileIntent = Intent(context, CsgContactProfileActivity::class.java)
    contactProfileIntent.putExtra(CsgActivityParameter.uidExtra, member.uid)
    parameters.activityResultEvent.value = Pair(contactProfileIntent, null)
  }

  fun openConversation(conversationId: Long) {
    val messagingIntent = Intent(context, CsgMessagingActivity::class.java)
    messagingIntent.putExtra(CsgActivityParameter.conversationIdExtra, conversationId)
    parameters.activityResultEvent.value = Pair(messagingIntent, null)
  }

  /**
   * Connectivity is judged by whether the account is registered. On false, the no-network message
   * is posted here, so callers only need to stop.
   */
  fun isNetworkAvailable(): Boolean {
    val isConnected = connectionService.isAccountRegistered()

    if (!isConnected) {
      parameters.titleEvent.value = context.getString(R.string.no_network_connection)
    }

    return isConnected
  }
}
