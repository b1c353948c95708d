/*
 * Tracks which messages in one conversation are selected and turns that selection into copy,
 * delete, export and forward actions. Selection state lives on the messages themselves (selected,
 * selectionEnabled) plus the presenter's isSelectionMode flag. toggleItemSelection and
 * clearSelection change that state, applySelectionState pushes it onto every message, and the two
 * listeners tell the host which rows to redraw and when to refresh the bottom container. Button
 * availability and user feedback are posted to the shared selectionParameters holder instead of
 * being returned. Background work runs on a scope built from the constructor's coroutine context.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.messaging.parameters.CsgMessagingSelectionParameters
import com.soltavia.csg4.services.attachment.AttachmentExportCommand
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgKeyExchangeMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.SystemProperties
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.InvalidClassException
import kotlin.coroutines.CoroutineContext

@Suppress("ConstantConditionIf")
class MessagingSelectionPresenter(
    private val conversationId: Long,
    internal val context: Context,
    coroutineContext: CoroutineContext
) : KoinComponent, CoroutineScope {

    /**
     * Both launch and the coroutineContext override go through this scope, so work started here
     * runs in the context passed to the constructor.
     */
    val scope = CoroutineScope(coroutineContext)

    /**
     * Set when a message gets selected and reset by clearSelection; applySelectionState copies it
     * into every message's selectionEnabled.
     */
    internal var isSelectionMode = false

    internal val selectionParameters = CsgMessagingSelectionParameters()

    /**
     * Each dependency comes from Koin as a Lazy and is read through .value where it is used.
     */
    internal val systemProperties = inject<SystemProperties>()
    internal val messagingService = inject<MessagingService>()
    internal val attachmentService = inject<AttachmentService>()
    internal val navigationIntents = inject<NavigationIntents>()
    internal val permissionsService = inject<PermissionsService>()
    internal val sendRequestFactory = inject<SendRequestFactory>()
    internal val attachmentExportCommand = inject<AttachmentExportCommand>()
    internal val conversationService = inject<ConversationService>()
    internal val userDetails = inject<UserDetails>()

    /**
     * Receives the timeMillis values of messages whose rows need redrawing. The default throws, so
     * the host must assign it before any selection change reaches notifyItemsUpdated.
     */
    var itemUpdateRequestListener: (List<Long>) -> Unit = { throw IllegalStateException("listener must be set") }

    /**
     * Called when selection starts and when it is cleared. Like the item listener, its default
     * throws until the host replaces it.
     */
    var bottomContainerVisibilityRequestListener: () -> Unit = { throw IllegalStateException("bottomContainerVisibilityRequestListener must be set") }

    /**
     * Read once at construction. When false, allAttachmentsExportable is always false, so delete
     * stays disabled and exportSelectedAttachments returns early.
     */
    private val attachmentSelectionEnabled: Boolean = systemProperties.value.isExternalContentEnabled()
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Forward and copy need every item to be a text message, and delete needs every item to be an
     * exportable attachment. For example, one text message plus one downloaded incoming attachment
     * leaves forward, copy and delete all false. Because all() on an empty list is true, an empty
     * list would enable forward and copy.
     */
    fun updateActionState(items: List<CsgConversationItem>) {
        val hasForwardableItems = allTextMessages(items)
        val hasCopyableItems = allTextMessages(items)
        val hasDeletableOrExportableItems = allAttachmentsExportable(items)

        with(selectionParameters) {
            selectionEnabled.postValue(true)

            forwardEnabled.postValue(hasForwardableItems)
            copyEnabled.postValue(hasCopyableItems)
            deleteEnabled.postValue(hasDeletableOrExportableItems)
        }
    }

    fun allTextMessages(items: List<CsgConversationItem>): Boolean {
        val result = items.all { item -> item is CsgTextMessageDTO }
        return result
    }

    /**
     * Used for forwarding, where a mix of item types is allowed as long as each attachment passes
     * isExportable. An empty list yields true.
     */
    internal fun allTextOrExportable(items: List<CsgConversationItem>): Boolean {
        return items.all { item ->
            item is CsgTextMessageDTO ||
                    (item is CsgAttachmentMessage && isExportable(item))
        }
    }

    internal fun allAttachmentsExportable(items: List<CsgConversationItem>): Boolean {
        if (attachmentSelectionEnabled) {
            val result = items.all { item ->
                item is CsgAttachmentMessage && isExportable(item)
            }
            return result
        }
        return false
    }

    /**
     * Sorts the selected messages by creation time, joins text content and key-exchange
     * fingerprints one per line, and puts them on the clipboard as one plain-text clip. Any other
     * selected message type throws InvalidClassException before the clipboard is touched.
     */
    fun onCopyClick(items: List<CsgConversationItem>) {
        val text = getSelectedMessages(items)
            .sortedWith(MessagingSelectionPresenterOnCopyClickComparator())
            .joinToString("\n") { item ->
                when (item) {
                    is CsgTextMessageDTO -> item.content
                    is CsgKeyExchangeMessageDTO -> item.fingerprint
                    else -> throw InvalidClassException("Cannot copy item of type ${item.javaClass.simpleName}")
                }
            }
        val clipData = ClipData.newPlainText("Text messages", text)
        clipboardManager.setPrimaryClip(clipData)

        clearSelection(items)
    }

    fun onDeleteClick(messages: List<CsgMessage>) {
        // Started on the presenter scope without waiting; selection is left as it is.
        launch { messagingService.value.onDeleteClick(conversationId, messages) }
    }

    suspend fun onExportClick(items: List<CsgConversationItem>) {
        // From Android 10 on, no storage permission is requested. Below that, both read and write
        // external storage must be granted before going on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayFileSizeWarningDialog(items)
        } else {
            val granted = permissionsService.value.awaitPermissions(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ))
            if (granted) {
                displayFileSizeWarningDialog(items)
            } else {
                // On refusal only a message resource is posted, and nothing is exported.
                selectionParameters.menuResId.postValue(R.string.permission_denied_storage)
            }
        }
    }

    // Asks for confirmation first when the user wants it, otherwise exports right away.
    private fun displayFileSizeWarningDialog(items: List<CsgConversationItem>) {
        if (userDetails.value.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)) {
            selectionParameters.selectedItems.postValue(items)
        } else {
            launch { exportSelectedAttachments(items) }
        }
    }

    /**
     * Exports each selected message's attachment in list order, posting a progress title before
     * and a done title after. If attachment selection is disabled or any selected message is not
     * an exportable attachment, it returns before posting anything. An empty selection passes the
     * check, so it only posts both titles and clears selection.
     */
    suspend fun exportSelectedAttachments(items: List<CsgConversationItem>) = withContext(coroutineContext) {
        val messages = getSelectedMessages(items)

        if (allAttachmentsExportable(messages).not()) {
            return@withContext
        }

        selectionParameters.titleResId.postValue(R.string.exporting_attachments)

        messages.forEach { message ->
            val attachment = attachmentService.value.loadCsgAttachment(message.id)
            attachmentExportCommand.value.exportAttachment(attachment)
        }

        clearSelection(items)

        selectionParameters.titleResId.postValue(R.string.exported)
    }

    /**
     * Passes only when the attachment is not NOT_MIGRATED and is also DOWNLOADED when incoming, or
     * in a sent state when outgoing. For example, an incoming DOWNLOADED attachment passes, while
     * an outgoing one not yet sent fails.
     */
    internal fun isExportable(message: CsgAttachmentMessage): Boolean {
        val inconsistentAttachment = message.attachmentStatus == DbAttachmentStatus.NOT_MIGRATED
        val incomingAndNotDownloaded = message.incoming && message.attachmentStatus != DbAttachmentStatus.DOWNLOADED
        val outgoingAndNotSent = !message.incoming && !message.status.isSentSate()

        val statusCheckPassed = !inconsistentAttachment && !incomingAndNotDownloaded && !outgoingAndNotSent
        return statusCheckPassed
    }

    /**
     * Keeps only CsgMessage items with selected set, in list order; other conversation items are
     * dropped.
     */
    fun getSelectedMessages(list: List<CsgConversationItem>): List<CsgMessage> {
        return list
            .filterIsInstance<CsgMessage>()
            .filter { item -> item.selected }
    }

    /**
     * Deselecting the last selected message ends selection mode through clearSelection, while
     * deselecting any other only refreshes the buttons and redraws that one row. Selecting puts
     * every message into selection mode, refreshes the buttons and asks the host to update the
     * bottom container.
     */
    fun toggleItemSelection(list: List<CsgConversationItem>, message: CsgMessage) {
        if (message.selected) {
            message.selected = false

            val selected = getSelectedMessages(list)
            if (selected.isNotEmpty()) {
                updateActionState(selected)
                notifyItemsUpdated(listOf(message))
            } else {
                clearSelection(list)
            }
        } else {
            message.selected = true
            // The first selected message enters selection mode, as clearSelection leaves it
            isSelectionMode = true
            applySelectionState(list)
            updateActionState(getSelectedMessages(list))
            bottomContainerVisibilityRequestListener()
        }
    }

    internal fun clearSelection(items: List<CsgConversationItem>) {
        isSelectionMode = false

        applySelectionState(items)

        selectionParameters.run {
            forwardEnabled.postValue(false)
            selectionEnabled.postValue(false)
            deleteEnabled.postValue(false)
            copyEnabled.postValue(false)
        }

        bottomContainerVisibilityRequestListener()
    }

    private fun notifyItemsUpdated(messages: List<CsgMessage>) {
        // Rows are identified to the host by timeMillis, not by message id.
        itemUpdateRequestListener(messages.map { item -> item.timeMillis })
    }

    /**
     * Copies the mode flag into every message and drops each selected flag when the mode is off,
     * so clearSelection unselects everything. It then requests a redraw of all message rows.
     */
    internal fun applySelectionState(items: List<CsgConversationItem>) {
        val messages = items.filterIsInstance<CsgMessage>()
        messages.onEach { message ->
            message.selectionEnabled = isSelectionMode
            message.selected = isSelectionMode && message.selected
        }
        notifyItemsUpdated(messages.toList())
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
