/*
 * Presenter for the contacts screen. It keeps one CsgContactsParameters object that the UI
 * observes; init fills it with click handlers and a paged contact list, and most changes reach the
 * UI through notifyObserver. Service events (contact created, deleted or updated, and group
 * creation) arrive through listeners registered at the end of init. Each one invalidates the paged
 * list or sets a message, then notifies. clearObserver unregisters those listeners, and
 * attachObserver stores the observer and sends the current state at once. The data source reads
 * filterType and filterString through property references, so it sees new values whenever it reads
 * them.
 */
package com.soltavia.csg4.modules.contacts

import android.content.Context
import android.content.Intent
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.create_group.CsgCreateGroupActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.contact.CsgContactEvent
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.soltavia.csg4.services.group.CsgGroupCreationEvent
import com.soltavia.csg4.utils.CsgContactUtils
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNavigationUtils
import com.soltavia.csg4.utils.CsgParameterValidationUtils
import com.prireto.sc3.activities.AddContactActivity
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.dao.DbContactStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgContactsPresenter(
    private val context: Context
) : CsgFragmentPresenter<CsgContactsParameters>(), CoroutineScope, KoinComponent {
    private val dispatchers: CsgDispatchers by inject()

    /**
     * The launch in onContactFetchCompleted runs in this context, on the main dispatcher plus a
     * Job.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    private val contactService: ContactService by inject()
    private val groupService: GroupService by inject()
    private val callService: CallService by inject()

    internal val parameters = CsgContactsParameters()

    // set by the fragment (search and the type selector); the data source reads it
    var filterType = CsgContactsFilterType.CONTACTS
    var filterString = ""

    /**
     * CREATING and CREATED set the message, and FAILED sets the title. Any other event changes
     * nothing but still notifies the observer.
     */
    private val groupCreationListener: (CsgGroupCreationEvent) -> Unit = {
        when (it) {
            CsgGroupCreationEvent.CREATING -> parameters.message =
                context.getString(R.string.creating_group)
            CsgGroupCreationEvent.CREATED -> parameters.message =
                context.getString(R.string.group_created_successfully)
            CsgGroupCreationEvent.FAILED -> parameters.title =
                context.getString(R.string.unable_to_create_group)
            else -> Unit
        }
        parameters.notifyObserver()
    }

    /**
     * Contacts that isArchivedBy reports for their id are skipped. A blocked contact can only turn
     * showAddMenu on here, never off.
     */
    private val contactCreatedListener: (CsgContact) -> Unit = {
        // invalidate paged list when new contact created/added
        if (!CsgContactUtils.isArchivedBy(it.id)) {
            parameters.contactData.invalidateList()
            if (it.isBlocked) parameters.showAddMenu = true
            parameters.notifyObserver()
        }
    }

    /**
     * Unlike create and update, this listener has no archive check. Deleting a blocked contact
     * hides the add menu.
     */
    private val contactDeletedListener: (CsgContact) -> Unit = {
        // invalidate paged list when existing contact got deleted
        parameters.contactData.invalidateList()
        if (it.isBlocked) parameters.showAddMenu = false
        parameters.notifyObserver()
    }

    /**
     * The isDeleted check runs after the isBlocked check, so a contact that is both blocked and
     * deleted leaves showAddMenu false.
     */
    private val contactUpdatedListener: (CsgContact) -> Unit = {
        // invalidate paged list when existing contact got updated
        if (!CsgContactUtils.isArchivedBy(it.id)) {
            parameters.contactData.invalidateList()
            if (it.isBlocked) parameters.showAddMenu = true
            if (it.isDeleted) parameters.showAddMenu = false
            parameters.notifyObserver()
        }
    }

    init {
        // The add menu starts visible if any ECS control contact's status passes
        // DbContactStatus.hasFlag40.
        parameters.showAddMenu =
            contactService.contactRepository.getAllEcsControlContacts()
                .any { DbContactStatus.hasFlag40(it.contactStatus) }
        parameters.profileClickListener = {
            parameters.intent = CsgNavigationUtils.buildIntent(context, it)
            parameters.notifyObserver()
        }
        parameters.itemClickListener = {
            parameters.intent = CsgNavigationUtils.navigationIntents.createContactIntent(it.id, context)
            parameters.notifyObserver()
        }
        // The long click does nothing when the item is the contact of the current call. With no
        // call, the left side is null, so any item with a non-null uid gets a dialog.
        parameters.itemLongClickListener = { item ->
            if (callService.currentCall?.contact?.uid != item.uid) {
                // An enabled group offers "leave group" and a disabled group offers "delete
                // group". A plain contact offers "delete".
                parameters.dialogBuilder = if (item.isGroup) {
                    if (item.isEnabled) {
                        CsgDialogUtils.createListDialog(context, R.string.leave_group) {
                            // Leaving needs a registered account. Without one, only the no-network
                            // title is shown.
                            if (CsgParameterValidationUtils.connectionService.isAccountRegistered()) groupService.leaveGroup(item.uid) else {
                                parameters.title = context.getString(R.string.no_network_connection)
                                parameters.notifyObserver()
                            }
                        }
                    } else {
                        CsgDialogUtils.createListDialog(context, R.string.delete_group) {
                            contactService.deleteContact(item.uid)
                        }
                    }
                } else {
                    CsgDialogUtils.createListDialog(context, R.string.delete) {
                        contactService.deleteContact(item.uid)
                    }
                }
                parameters.notifyObserver()
            }
        }
        parameters.onAddContact = {
            parameters.intent = Intent(context, AddContactActivity::class.java)
            parameters.notifyObserver()
        }
        parameters.onCreateGroup = {
            parameters.intent = Intent(context, CsgCreateGroupActivity::class.java)
            parameters.notifyObserver()
        }
        parameters.addMenuListener = {
            parameters.showDarkLayout = it
            parameters.notifyObserver()
        }
        // The list scrolls to the top only for changes that start at position 0. For example, (0,
        // 0, 3) and (0, 4, 0) scroll, but (0, 5, 3) does not.
        parameters.onItemRangeChanged = { fromPosition, toPosition, itemCount ->
            if (fromPosition == 0 && (toPosition == 0 || itemCount == 0)) parameters.scrollToTopEvent.setValue(Unit)
        }
        // Both ends at 0 means only the first row is visible, for example (0, 0). A range of (0,
        // 3) does not fire.
        parameters.onVisibleRangeChanged = { firstVisibleItemPosition, lastVisibleItemPosition ->
            if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0)
                parameters.scrollToTopEvent.setValue(Unit)
        }

        // A true argument hides the list. The empty layout shows only under the CONTACTS filter,
        // so a search with no results shows neither view. The notification is launched in this
        // scope rather than sent directly from the callback.
        val onContactFetchCompleted: (Boolean) -> Unit = {
            parameters.showContactsList = !it
            parameters.showEmptyLayout = it && filterType == CsgContactsFilterType.CONTACTS
            launch { parameters.notifyObserver() }
        }

        // Pages hold 100 items, and the first load asks for 300, three pages. Placeholders keep
        // the full list size known before the rows load.
        val config = PagedList.Config.Builder()
            .setPageSize(100)
            .setEnablePlaceholders(true)
            .setInitialLoadSizeHint(300)
            .build()
        val factory = CsgContactsDataSource.create(
            onContactFetchCompleted,
            ::filterType,
            ::filterString
        )
        // The mediator wrapper provides invalidateList, which the contact event listeners call.
        parameters.contactData =
            CsgPagedListMediatorLiveData(factory.toLiveData(config))

        // The listeners are registered after contactData is assigned, so their invalidateList
        // calls find it set. creationEventListener is a single slot, so assigning it replaces any
        // earlier listener.
        groupService.creationEventListener = groupCreationListener
        contactService.addEventListener(CsgContactEvent.CONTACT_CREATED, contactCreatedListener)
        contactService.addEventListener(CsgContactEvent.CONTACT_DELETED, contactDeletedListener)
        contactService.addEventListener(CsgContactEvent.CONTACT_UPDATED, contactUpdatedListener)
    }

    override fun getParameters(): CsgContactsParameters = parameters

    /**
     * The same lambda instances that were registered are removed, which works because the
     * listeners are stored in fields.
     */
    override fun clearObserver() {
        super.clearObserver()
        groupService.creationEventListener = null
        contactService.removeEventListener(CsgContactEvent.CONTACT_CREATED, contactCreatedListener)
        contactService.removeEventListener(CsgContactEvent.CONTACT_DELETED, contactDeletedListener)
        contactService.removeEventListener(CsgContactEvent.CONTACT_UPDATED, contactUpdatedListener)
    }

    /**
     * The current state is pushed straight away, so a newly attached observer does not wait for
     * the next event.
     */
    override fun attachObserver(observer: CsgObserver<CsgContactsParameters>) {
        parameters.observer = observer
        parameters.notifyObserver()
    }
}
