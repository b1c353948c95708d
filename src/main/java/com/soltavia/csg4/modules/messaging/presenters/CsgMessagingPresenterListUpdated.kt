package com.soltavia.csg4.modules.messaging.presenters

import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.modules.messaging.CsgMessagingDiffCallback
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgMessage

/**
 * Callback for a new conversation list; the list is extended, selection state is restored, and it
 * is diffed against the previous list.
 */
class CsgMessagingPresenterListUpdated(private val presenter: CsgMessagingPresenter) : (List<CsgConversationItem>) -> Unit {
    override fun invoke(rawList: List<CsgConversationItem>) {
        val items = rawList.toMutableList()
        presenter.listExtender.extend(items)

        // When the list of messages is updated, update the `CsgMessage` objects regarding
        // whether they are selectable or not, as well as whether they have been selected.
        presenter.selectionPresenter.apply {
            if (isSelectionMode) {
                // Selected messages come from the previous list, so they must be read before
                // conversationItems is replaced below.
                val selectedMessages = getSelectedMessages(presenter.conversationItems)
                val messages = items.filterIsInstance<CsgMessage>()

                messages.forEach { message ->
                    message.selectionEnabled = true
                    // Old and new message objects are matched by timeMillis, so two messages
                    // sharing a timestamp would share selection state.
                    message.selected = selectedMessages.firstOrNull {
                        it.timeMillis == message.timeMillis
                    } != null
                }
            }
        }

        // Check the differences between the old list of messages and the new list
        val diffResults = DiffUtil.calculateDiff(CsgMessagingDiffCallback(items, presenter.conversationItems), true)

        // Update the list of messages and trigger an update in the UI
        presenter.conversationItems = items
        presenter.getParameters().itemsDiff.postValue(Pair(items, diffResults))
    }
}
