/*
 * Presents a paged, filterable list of conversations and turns list events and user taps into
 * state on a shared parameters object. onViewCreated registers listeners on the conversation,
 * contact and message services, wires the click and scroll callbacks, and builds the paged data.
 * clearObserver must later remove those same listeners. Changes from the services are not applied
 * to single rows; each one invalidates the whole list so it reloads. Navigation intents, dialogs
 * and the enabled flag are set on parameters, followed by notifyObserver so the attached observer
 * sees the new state.
 */
package com.soltavia.csg4.modules.conversations

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.contact.CsgContactEvent
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.conversation.CsgConversation
import com.soltavia.csg4.services.conversation.CsgConversationEvent
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNavigationUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgConversationsPresenter(private val context: Context) : CsgFragmentPresenter<CsgConversationsParameters>(), CoroutineScope, KoinComponent {
    private val dispatchers : CsgDispatchers by inject()
    /**
     * Coroutines launched in this scope run on the injected main dispatcher under one Job owned by
     * this presenter.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()
    private val contactService: ContactService by inject()
    private val messageService: MessageService by inject()
    /**
     * Read by the data source factory through a property reference, so a new value takes effect
     * the next time the list is invalidated and a new source is built.
     */
    var filterString = ""
    internal val parameters = CsgConversationsParameters()

    override fun getParameters(): CsgConversationsParameters = parameters
    val conversationService: ConversationService by inject()
    override fun clearObserver() {
        super.clearObserver()
        conversationService.run{
            removeListener(CsgConversationEvent.CONV_UPDATED, conversationUpdatedListener)
            removeListener(CsgConversationEvent.CONV_DELETED, conversationDeletedListener)
        }
        contactService.removeEventListener(CsgContactEvent.CONTACT_UPDATED, contactUpdatedListener)
        messageService.itemStateEventDispatcher.removeListener(CsgMessageItemEvent.ALL_MESSAGES_DELETED, messagesDeletedListener)
    }

    override fun onViewCreated() {
        conversationService.run{
            addListener(CsgConversationEvent.CONV_UPDATED, conversationUpdatedListener)
            addListener(CsgConversationEvent.CONV_DELETED, conversationDeletedListener)
        }
        contactService.addEventListener(CsgContactEvent.CONTACT_UPDATED, contactUpdatedListener)
        messageService.itemStateEventDispatcher.addListener(CsgMessageItemEvent.ALL_MESSAGES_DELETED, messagesDeletedListener)
        parameters.profileClickListener = {
            onProfileClick(it)
        }
        parameters.conversationClickListener = {
            onConversationClick(it)
        }
        parameters.itemLongClickListener = { conversationId ->
            onItemLongClick(conversationId)
        }
        parameters.onPageLoaded = { position, oldPosition, count ->
            onItemMoved(position, oldPosition, count)
        }
        parameters.onScrollChanged = { position, count ->
            onItemInserted(position, count)
        }

        // Loads three pages of 100 up front, and leaves placeholders for rows not yet loaded so
        // the full count is known at once.
        val config = PagedList.Config.Builder().setPageSize(100)
            .setEnablePlaceholders(true)
            .setInitialLoadSizeHint(300)
            .build()
        // Passes a reference to filterString rather than its current value, so each data source
        // the factory creates can read the filter as it stands at that moment.
        val factory = CsgConversationsDataSourceFactory(this::onInitialFetchCompleted, this::filterString)
        val data = CsgPagedListMediatorLiveData(factory.toLiveData(config))
        parameters.conversationData = data
    }

    override fun attachObserver(observer: CsgObserver<CsgConversationsParameters>) {
        // Pushes the current state at once, so an observer attached after onViewCreated still
        // receives the data and callbacks set there.
        parameters.observer = observer
        parameters.notifyObserver()
    }

    /**
     * Each listener is stored in a field so clearObserver removes the same object that
     * onViewCreated added.
     */
    private val conversationUpdatedListener = this::conversationUpdated
    private val conversationDeletedListener = this::conversationDeleted
    private val contactUpdatedListener = this::contactUpdated
    private val messagesDeletedListener = this::allMessagesDeleted

    /**
     * Every listener ignores its payload and reloads the whole list, whichever contact,
     * conversation or flag changed.
     */
    private fun contactUpdated(contact: CsgContact) {
        parameters.conversationData.invalidateList()
    }
    private fun conversationDeleted(conversation: CsgConversation) {
        parameters.conversationData.invalidateList()
    }

    private fun conversationUpdated(updatedConversation: CsgConversation) {
        parameters.conversationData.invalidateList()
    }

    private fun allMessagesDeleted(deleted: Boolean) {
        parameters.conversationData.invalidateList()
    }

    private fun onProfileClick(conversationId: Long) {
        // The two navigation factories take the context and the conversation id in opposite
        // orders.
        parameters.intent = CsgNavigationUtils.navigationIntents.createContactProfileIntent(context, conversationId)
        parameters.notifyObserver()
    }

    private fun onConversationClick(conversationId: Long) {
        parameters.intent = CsgNavigationUtils.navigationIntents.createContactIntent(conversationId, context)
        parameters.notifyObserver()
    }

    private fun onItemLongClick(conversationId: Long) {
        val builder: AlertDialog.Builder = CsgDialogUtils.getDialogBuilder(context)
        val options: Array<CharSequence> = arrayOf(
            context.getString(R.string.delete),
            context.getString(R.string.archive)
        )
        // The id is the index into options, so 0 is delete and 1 is archive; reordering the array
        // changes which action each item runs.
        builder.setItems(options, DialogInterface.OnClickListener { _, id ->
            when (id){
                0 -> conversationService.apply{
                    // If the conversation was already removed when delete is chosen, nothing is
                    // deleted.
                    val conv = daoSession.conversationDao.load(conversationId)?: return@OnClickListener
                    // The repository deletes a conversation with its items under saveConversation;
                    // its removeConversation only stores changes.
                    conversationRepository.saveConversation(conv)
                }
                1 -> conversationService.archiveConversation(conversationId)
            }
        })
        // The presenter only builds the dialog; it is handed to the observer through parameters,
        // and setCancelable lets the user dismiss it without choosing an action.
        builder.setCancelable(true)
        parameters.dialogBuilder = builder
        parameters.notifyObserver()
    }

    private fun onItemMoved(position: Int, oldPosition: Int, count: Int) {
        // Scrolls to the top only when the event is at position 0 and either oldPosition is also 0
        // or count is 0; for example, position 0, oldPosition 5, count 3 leaves the scroll where
        // it is.
        if (position == 0 && (oldPosition == 0 || count == 0)) {
            parameters.scrollToTopEvent.setValue(Unit)
        }
    }

    private fun onItemInserted(position: Int, count: Int) {
        // Stricter than onItemMoved: it needs both position 0 and count 0, so an event at position
        // 0 with count 2 does not scroll.
        if (position == 0 && count == 0) {
            parameters.scrollToTopEvent.setValue(Unit)
        }
    }

    private fun onInitialFetchCompleted(initialFetchCompleted: Boolean) {
        // The view stays disabled until the data source reports that its first fetch has finished.
        parameters.enabled = initialFetchCompleted
        parameters.notifyObserver()
    }
}
