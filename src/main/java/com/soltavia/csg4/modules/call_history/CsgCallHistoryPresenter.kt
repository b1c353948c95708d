/*
 * Presents a paged, filterable call history and handles its row actions. Click handlers and the
 * paged call record data are stored on a shared parameters object, and each change is pushed to
 * the attached observer through notifyObserver. Listeners registered at construction reload the
 * list whenever messages, calls or conversations change. clearObserver removes the same listeners,
 * so every instance should be cleared when its view goes away. Coroutines started here run on the
 * main dispatcher under one Job owned by the presenter.
 */
package com.soltavia.csg4.modules.call_history

import android.content.Context
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgStartCallResponse
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.conversation.CsgConversation
import com.soltavia.csg4.services.conversation.CsgConversationEvent
import com.soltavia.csg4.services.message.CsgCallRecordFilterType
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNavigationUtils
import com.soltavia.csg4.CsgDispatchers
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.dao.DbCall
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallHistoryPresenter(val context: Context): CsgFragmentPresenter<CsgCallHistoryParameters>(), KoinComponent, CoroutineScope {
    private val dispatchers: CsgDispatchers by inject()
    /**
     * Built during construction, so the injected dispatchers are resolved as soon as the presenter
     * is created.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()
    private val callService: CallService by inject()

    internal val parameters = CsgCallHistoryParameters()
    override fun getParameters() = parameters

    /**
     * Both filters go to the data source factory as property references, so the factory can read
     * their current values rather than values fixed at construction.
     */
    var filterType = CsgCallRecordFilterType.ALL
    var filterString = ""

    private val messageService: MessageService by inject()
    private val conversationService: ConversationService by inject()

    /**
     * The listeners ignore their payloads, since any event just invalidates the list. They are
     * kept as fields so clearObserver can remove the same instances.
     */
    private val conversationListener = { _: CsgConversation ->
        parameters.callRecordData.invalidateList()
    }

    private val itemsDeletedListener = {_: Boolean ->
        parameters.callRecordData.invalidateList()
    }

    private val callRecordListener = { _: Long ->
        parameters.callRecordData.invalidateList()
    }

    init {
        messageService.addItemListener(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, callRecordListener)
        messageService.addItemListener(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, callRecordListener)
        messageService.addItemListener(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, callRecordListener)
        messageService.itemStateEventDispatcher.addListener(CsgMessageItemEvent.ALL_MESSAGES_DELETED, itemsDeletedListener)
        conversationService.addListener(CsgConversationEvent.CONV_DELETED, conversationListener)

        // Navigation is not started here; the built intent is placed on parameters for the
        // observer to act on.
        parameters.profileClickListener = { profileId ->
            parameters.intent = CsgNavigationUtils.buildIntent(context, profileId)
            parameters.notifyObserver()
        }

        parameters.callClickListener = { profileId ->
            launch {
                // startCall suspends inside launch. Only an Error response updates the view, by
                // setting its message as the title; success changes nothing here.
                Logger.log(javaClass, "Call update: call button clicked on call history")
                val response = callService.startCall(profileId, false)
                if (response is CsgStartCallResponse.Error) {
                    parameters.title = response.message
                    parameters.notifyObserver()
                }
            }
        }

        // Offers a dialog with a single delete option. Picking it loads the call by the row's id
        // and deletes it through the message service.
        parameters.deleteClickListener = { item ->
            val builder = CsgDialogUtils.getDialogBuilder(context).setItems(
                arrayOf(
                    MainApplication.context.getString(
                        R.string.delete
                    )
                )
            ) { _, _ ->
                val callId = item.id
                val call = messageService.storageAgent.callDao.load(callId) as DbCall
                messageService.deleteCall(call)
            }.setCancelable(true)

            parameters.dialogBuilder = builder
            parameters.notifyObserver()
        }

        // Loads pages of 100 rows, with 300 rows (three pages) in the first load. Placeholders are
        // enabled.
        val callRecordConfig =
            PagedList.Config.Builder().setPageSize(100).setEnablePlaceholders(true).setInitialLoadSizeHint(300)
                .build()

        parameters.callRecordData = CsgPagedListMediatorLiveData(CsgCallHistoryDataSourceFactory(
            {
                // The empty state appears only when the source reports no rows and the filter is
                // ALL, so an empty filtered result does not show it. The notification is launched
                // so it runs on the main dispatcher.
                parameters.showEmptyState = it && filterType == CsgCallRecordFilterType.ALL
                launch { parameters.notifyObserver() }
            },
            ::filterType,
            ::filterString
        ).toLiveData(callRecordConfig))
    }

    /**
     * Unregisters exactly the five listeners added in init, in the same event pairings.
     */
    override fun clearObserver() {
        super.clearObserver()
        messageService.removeItemListener(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, callRecordListener)
        messageService.removeItemListener(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, callRecordListener)
        messageService.removeItemListener(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, callRecordListener)
        messageService.itemStateEventDispatcher.removeListener(CsgMessageItemEvent.ALL_MESSAGES_DELETED, itemsDeletedListener)
        conversationService.removeListener(CsgConversationEvent.CONV_DELETED, conversationListener)
    }

    override fun attachObserver(observer: CsgObserver<CsgCallHistoryParameters>) {
        // The new observer is notified at once, so it receives the current state without waiting
        // for the next change.
        parameters.observer = observer
        parameters.notifyObserver()
    }
}
