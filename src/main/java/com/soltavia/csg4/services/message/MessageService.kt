/*
 * Links message and call storage with the connection lifecycle. Each time the connection reports
 * CONNECTED, it restarts message sync and queues background work: a status check for undelivered
 * messages and a conversation fetch. While a stored flag is still unset, it also sends a contact
 * request to every stored contact on a coroutine. Deleting a call removes its row, then notifies
 * id-based listeners and the conversation service. Outgoing status updates find a message by guid,
 * save the new status and post an event on the default EventBus.
 */
package com.soltavia.csg4.services.message

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.eventbus.events.conversations.OnOutgoingItemStatusUpdatedEvent
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.webservices.messaging.MessageSyncManager
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.java.KoinJavaComponent

class MessageService : KoinComponent, CoroutineScope {
    private val dispatchers by inject<CsgDispatchers>()
    /**
     * Every coroutine started here with launch runs on the injected io dispatcher as a child of
     * this single Job.
     */
    override val coroutineContext = dispatchers.io + Job()
    val storageAgent by inject<StorageAgent>()

    private val conversationService by inject<ConversationService>()
    private val connectionService by inject<ConnectionService>()

    private val messageSyncManager by inject<MessageSyncManager>()
    private val conversationsAgent by inject<ConversationsAgent>()
    private val globalStorage by inject<CsgGlobalStorage>()

    /**
     * Read during construction, so storageAgent is resolved as soon as the instance is built.
     */
    private val conversationItemRepository = storageAgent.conversationItemRepository

    /**
     * Listeners registered here receive the item id for each event, while itemStateEventDispatcher
     * passes a Boolean instead.
     */
    private val itemIdEventDispatcher = CsgEventDispatcher<CsgMessageItemEvent, Long>()
    val itemStateEventDispatcher = CsgEventDispatcher<CsgMessageItemEvent, Boolean>()

    /**
     * The !! throws during construction if the DAO session has no database.
     */
    private val database = storageAgent.daoSession.database!!
    private val baseConversationItemDao = storageAgent.daoSession.baseConversationItemDao
    val keyExchangeDao = storageAgent.daoSession.keyExchangeDao
    val attachmentDao = storageAgent.daoSession.attachmentDao
    val messageDao = storageAgent.daoSession.messageDao
    val callDao = storageAgent.daoSession.callDao

    init {
        // Registered in init, so every status change after construction reaches
        // onConnectionStateChange.
        connectionService.observeStatus(this::onConnectionStateChange)
    }

    private fun onConnectionStateChange(status: ConnectionStatus) {
        if (status != ConnectionStatus.CONNECTED) return
        // Locking on the sync manager stops two connect callbacks from interleaving the sync start
        // and the two queued fetches.
        synchronized(messageSyncManager) {
            with(messageSyncManager) {
                startSync()
                Logger.log(messageSyncManager.javaClass, "Getting status for undelivered messages")
                // The status query runs on the manager's own executor, not on the thread that
                // delivered the status change.
                executor.execute { getMessageStatuses() }
            }
            val agent = KoinJavaComponent.get(ConversationsAgent::class.java)
            agent.executor.execute { agent.fetchConversations() }
        }
        // The flag is set before the coroutine starts, so contact requests that fail are not sent
        // again on a later connection.
        if (!globalStorage.getBoolean(GlobalKey.PROFILE_PICTURES_MIGRATION_COMPLETE)) {
            globalStorage.putBoolean(GlobalKey.PROFILE_PICTURES_MIGRATION_COMPLETE, true)
            launch {
                val contacts = storageAgent.contactRepository.getAllContacts()
                contacts.forEach {
                    conversationsAgent.sendContactRequest(it)
                }
            }
        }
    }

    fun deleteCall(dbCall: DbCall) {
        storageAgent.callDao.delete(dbCall)
        // Listeners receive only the id, while the conversation service receives the whole deleted
        // object.
        dispatchItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, dbCall.id)
        conversationService.onMessageItemChanged(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, dbCall)
    }

    fun loadCallRecords(
        offset: Int,
        limit: Int,
        filterType: CsgCallRecordFilterType,
        filterString: String,
    ): List<CsgCallRecord> {
        val callRecordLoader =
            CallRecordLoader(
                storageAgent.callDao.database,
                limit,
                offset,
                filterType,
                filterString
            )
        // A new loader is built for each page request and queried once.
        return callRecordLoader.queryAll()
    }

    /**
     * No limit or offset is passed here, so the constructor defaults apply and the caller runs the
     * queries.
     */
    fun getCallRecordLoader(filterString: String, filterType: CsgCallRecordFilterType) =
        CallRecordLoader(storageAgent.callDao.database, filterType = filterType, searchPrefix = filterString)

    fun dispatchItemEvent(event: CsgMessageItemEvent, itemId: Long) {
        itemIdEventDispatcher.dispatch(event, itemId)
    }

    fun updateOutgoingStatus(guid: String, status: DbMessageStatus) {
        val message =
            conversationItemRepository.findMessageByGuid(guid) ?: return
        message.status = status
        conversationItemRepository.updateItem(message)
        Logger.log(
            MessageService::class.java,
            "[DEBUG] - Updated guid $guid to status ${status.name}"
        )
        // The event is posted after the update is saved, so subscribers can read the new status
        // back from storage.
        EventBus.getDefault().post(OnOutgoingItemStatusUpdatedEvent(status, message))
    }

    fun addItemListener(event: CsgMessageItemEvent, listener: (id: Long) -> Unit) {
        // The listener is called with the item id each time dispatchItemEvent fires this event.
        itemIdEventDispatcher.addListener(event, listener)
    }

    fun removeItemListener(event: CsgMessageItemEvent, listener: (id: Long) -> Unit) {
        itemIdEventDispatcher.removeListener(event, listener)
    }
}
