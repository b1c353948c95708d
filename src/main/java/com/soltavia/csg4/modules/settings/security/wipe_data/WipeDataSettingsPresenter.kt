/*
 * Keeps the two wipe selections and turns them first into a warning prompt and then into the
 * deletion itself. The activity calls the setters and onWipeDataButtonClicked. Confirming the
 * dialog calls wipeData, which reads the selections as they stand at that moment. Both services
 * are resolved through Koin only when first used.
 */
package com.soltavia.csg4.modules.settings.security.wipe_data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.message.MessageService
import com.prireto.sc3.storage.dao.DbCall
import org.koin.core.KoinComponent
import org.koin.core.inject

class WipeDataSettingsPresenter(private val context: Context) : CsgPresenter<WipeDataSettingsParameters>(), KoinComponent {
    private val messageService: Lazy<MessageService> = inject()
    private val conversationService: Lazy<ConversationService> = inject()
    internal val parameters = WipeDataSettingsParameters()

    init {
        // Seeding both values with false gives the activity's observers an initial state to show
        // in the checkboxes.
        setIfChanged(parameters.callsSelected, false)
        setIfChanged(parameters.messagesSelected, false)
    }

    override fun getParameters(): WipeDataSettingsParameters {
        return parameters
    }

    fun onWipeDataButtonClicked() {
        // With neither box ticked, nothing is posted. Messages decide the text: messages ticked
        // gives the all-data text whatever the calls box holds, and calls alone gives the calls
        // text.
        if ((parameters.callsSelected.value == true || isWipeAll())) {
            val text = context.getString(if (isWipeAll()) R.string.wipe_all_data_acknowledgment_text else R.string.wipe_calls_acknowledgment_text)
            parameters.warningText.value = text
        }
    }

    fun wipeData() {
        if (isWipeAll()) {
            messageService.value.run {
                // Every message, attachment, call and key exchange goes, then the screens reload.
                storageAgent.conversationItemRepository.deleteAll()
                itemStateEventDispatcher.dispatch(CsgMessageItemEvent.ALL_MESSAGES_DELETED, true)
            }
            // The stored previews still hold the deleted texts; each is rebuilt, as a single delete does.
            conversationService.value.refreshPreviews()
        }

        // This check runs independently of the one above. While messages are selected, the calls
        // checkbox is only disabled, not cleared, so both branches can run in one call.
        if (parameters.callsSelected.value == true) {
            messageService.value.run {
                storageAgent.callDao.queryBuilder().list().forEach {
                    deleteCall(it as DbCall)
                }
            }
        }
    }

    fun setCallsSelected(checked: Boolean) {
        setIfChanged(parameters.callsSelected, checked)
    }

    fun setMessageSelected(checked: Boolean) {
        setIfChanged(parameters.messagesSelected, checked)
    }

    fun isWipeAll(): Boolean {
        return parameters.messagesSelected.value == true
    }

    /**
     * Skipping equal values avoids notifying observers again when the checkbox observer sets a box
     * to the state its own listener just reported.
     */
    fun setIfChanged(data: MutableLiveData<Boolean>, value: Boolean) {
        if (data.value != value) {
            data.value = value
        }
    }
}
