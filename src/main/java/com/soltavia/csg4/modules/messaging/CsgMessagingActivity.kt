/*
 * Drives one conversation screen from a CsgMessagingPresenter built with the contact uid read from
 * the intent. initViews creates the reverse-ordered message list and its adapter and wires every
 * button to the presenter or to listener objects carrying action codes. bindParameters turns the
 * presenter's live values into list updates, bottom-bar changes, toasts, dialogs and started
 * activities. The contact picker is started under request code 72 both from the forward button and
 * from the selection picker intent, so both results return under one code.
 */
package com.soltavia.csg4.modules.messaging

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.messaging.MessagingClickListener
import app.messaging.MessagingTouchListener
import app.messaging.QualityDialogClickListener
import app.messaging.QualityRadioClickListener
import app.messaging.ScrollRunnable
import app.messaging.ScrollToBottomClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.messaging.attachment.CsgAttachmentSelectorDialog
import com.soltavia.csg4.modules.messaging.parameters.CsgMessagingParameters
import com.soltavia.csg4.modules.messaging.presenters.BottomContainer
import com.soltavia.csg4.modules.messaging.presenters.CsgMessagingPresenter
import com.soltavia.csg4.modules.messaging.presenters.exportMediaConfirmed
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.modules.CsgActivityParameter

/**
 * Conversation screen of one contact or group: the message list, the text input with attachment
 * and voice-note buttons, and the selection action bar.
 */
class CsgMessagingActivity : CsgActivity<CsgMessagingParameters>() {

    /**
     * Read lazily from the intent on first use, such as when createPresenter runs. It is -1 when
     * the extra is missing.
     */
    val contactId: Long by lazy { intent.getLongExtra(CsgActivityParameter.CONTACT_ID, -1L) }

    val recordTouchEventCreator = CsgMessagingRecordTouchEventCreator()

    /**
     * Assigned in initViews. Any use of it before then throws
     * UninitializedPropertyAccessException, so itemsDiff must not emit earlier.
     */
    private lateinit var adapter: CsgMessagingAdapter

    fun getPresenter(): CsgMessagingPresenter = presenter as CsgMessagingPresenter

    override fun createPresenter(): CsgPresenter<CsgMessagingParameters> = CsgMessagingPresenter(contactId, this)

    override fun getLayoutResId(): Int = R.layout.csg_messaging

    override fun createToolbar(): Toolbar? = findViewById(R.id.csg_styled_toolbar)

    /**
     * Maps the checked radio button of the quality dialog to its media quality value.
     */
    fun getSelectedQuality(radioGroup: RadioGroup): Float =
        when (radioGroup.checkedRadioButtonId) {
            // An unchecked group (id -1) or the original button falls to the else branch, so both
            // give MediaQuality.Original.
            R.id.quality_high -> MediaQuality.High
            R.id.quality_medium -> MediaQuality.Medium
            R.id.quality_low -> MediaQuality.Low
            else -> MediaQuality.Original
        }.value

    override fun initViews() {
        val presenter = getPresenter()
        adapter = CsgMessagingAdapter(createItemListeners(presenter), this)
        findViewById<RecyclerView>(R.id.messages_list).apply {
            // Position 0 is the newest message, shown at the bottom
            layoutManager = LinearLayoutManager(this@CsgMessagingActivity, RecyclerView.VERTICAL, true)
            adapter = this@CsgMessagingActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // With reverseLayout, the last visible position is the topmost item on screen.
                    // For example, with 30 items and the top of the history showing, the presenter
                    // receives 29 and 30.
                    presenter.scrollPresenter.onScrollChanged(manager.findLastVisibleItemPosition(), manager.itemCount)
                }
            })
        }
        // These listener objects are selected by their numeric code, so the code, not the class,
        // decides which action runs.
        findViewById<View>(R.id.scroll_to_bottom_button).setOnClickListener(ScrollToBottomClickListener(presenter, 1))
        findViewById<View>(R.id.left_icon_layout).setOnClickListener(MessagingClickListener(this, 0))
        findViewById<View>(R.id.toolbar_name).setOnClickListener(MessagingClickListener(this, 1))
        // The call and video buttons call the same method and differ only in the boolean flag.
        findViewById<View>(R.id.toolbar_call).setOnClickListener { presenter.startCall(false) }
        findViewById<View>(R.id.toolbar_video).setOnClickListener { presenter.startCall(true) }
        findViewById<View>(R.id.record_button).setOnTouchListener(MessagingTouchListener(this, 0))
        // Sends the input text as it stands. The input is cleared only when clearInputRequested
        // emits, not here.
        findViewById<View>(R.id.send_button).setOnClickListener {
            presenter.sendChatText(findViewById<EditText>(R.id.message_input).text.toString())
        }
        findViewById<View>(R.id.attach_button).setOnClickListener {
            // A new selector dialog is built on every click, and the chosen type goes straight to
            // the presenter.
            CsgAttachmentSelectorDialog(this).apply {
                onTypeSelected = { presenter.onAttachmentTypeSelected(it) }
            }.show()
        }
        findViewById<View>(R.id.copy_button).setOnClickListener { presenter.copySelectedMessages() }
        findViewById<View>(R.id.delete_button).setOnClickListener { presenter.deleteSelectedMessages() }
        // the contact picker's choice comes back to the presenter as result 72
        findViewById<View>(R.id.forward_button).setOnClickListener {
            // Opens the picker in multi-select mode under request code 72, the same code the
            // pickerIntent observer uses.
            startActivityForResult(Intent(this, CsgContactSelectActivity::class.java).putExtra(CsgActivityParameter.MULTI_SELECT, true), 72)
        }
        findViewById<View>(R.id.export_button).setOnClickListener { presenter.onExportClick() }
    }

    /**
     * Adapts the presenter's methods to the adapter's item callbacks. Long press always toggles
     * selection, while a background tap toggles it only in selection mode.
     */
    private fun createItemListeners(presenter: CsgMessagingPresenter) = CsgMessagingItemListeners(
        onLinkClick = { _, link -> startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))) },
        onLongClick = { presenter.selectionPresenter.toggleItemSelection(presenter.conversationItems, presenter.findMessageItem(it)) },
        onCallClick = { presenter.startCall(false) },
        onTextClick = { presenter.resendTextMessage(it) },
        onAttachmentClick = { presenter.onAttachmentClicked(it) },
        // the play button pauses the note playing, or plays this one from where it stopped
        onAudioClick = { audio ->
            with(presenter.audioPresenter) {
                // The same note, while playing, is paused. Any other case seeks to its saved
                // position, the second value of playbackState or 0, and starts playback only if
                // the presenter then holds this note as current.
                if (isPlaying && currentAudio == audio) pausePlayback()
                else {
                    onAudioBarClicked(audio, audio.playbackState.value?.second ?: 0)
                    if (currentAudio == audio) startPlayback()
                }
            }
        },
        onAudioBarClick = { audio, seek -> presenter.audioPresenter.onAudioBarClicked(audio, seek) },
        onProfileClick = { presenter.onAddContactClicked(it) },
        onBackgroundClick = {
            if (presenter.selectionPresenter.isSelectionMode) {
                presenter.selectionPresenter.toggleItemSelection(presenter.conversationItems, presenter.findMessageItem(it))
            }
        },
        onNotificationClick = {}
    )

    override fun bindParameters(parameters: CsgMessagingParameters) {
        val input = findViewById<EditText>(R.id.message_input)
        // A null contact leaves the toolbar unchanged. The initial is the title's first character.
        parameters.contact.observe(this) { contact ->
            contact ?: return@observe
            findViewById<TextView>(R.id.toolbar_name).text = contact.title
            findViewById<TextView>(R.id.profile_initial).text = contact.title.take(1)
        }
        parameters.subtitle.observe(this) { findViewById<TextView>(R.id.toolbar_alias_status).text = it }
        parameters.inputEnabled.observe(this) { input.isEnabled = it }
        parameters.clearInputRequested.observe(this) { input.text.clear() }
        parameters.itemsDiff.observe(this) { (items, diff) ->
            adapter.items = items
            // A null diff falls back to redrawing the whole list.
            if (diff != null) diff.dispatchUpdatesTo(adapter) else adapter.notifyDataSetChanged()
            // what the open chat shows counts as read
            getPresenter().scrollPresenter.readStateUpdater.enqueueMessages(items.filterIsInstance<CsgMessage>().filter { !it.read })
        }
        // Redraws only the positions whose selection changed, one notify call per position.
        parameters.selectedPositions.observe(this) { positions -> positions.forEach { adapter.notifyItemChanged(it) } }
        // A null request shows the chat input.
        parameters.bottomContainerRequest.observe(this) { showBottomContainer(it ?: BottomContainer.CHAT) }
        // The warning string resource becomes the input hint. showBottomContainer clears it again
        // when CHAT is shown.
        parameters.warningText.observe(this) { input.hint = getString(it) }
        // shown while the list is scrolled away from its newest messages
        parameters.scrollParameters.scrolledAway.observe(this) { away ->
            findViewById<View>(R.id.scroll_to_bottom_button).visibility = if (away) View.VISIBLE else View.GONE
        }
        parameters.scrollParameters.scrollRequest.observe(this) { request ->
            request?.let { findViewById<RecyclerView>(R.id.messages_list).post(ScrollRunnable(this, it)) }
        }
        // The recorded file path is shown as the input hint, replacing any earlier hint.
        parameters.audioParameters.recordedFilePath.observe(this) { input.hint = it }
        parameters.audioParameters.recordingError.observe(this) { showToast(it) }
        parameters.selectionParameters.pickerIntent.observe(this) { intent ->
            intent?.let { startActivityForResult(it, 72) }
        }
        parameters.selectionParameters.titleResId.observe(this) { showToast(getString(it)) }
        // with "confirm before exporting" on, the presenter asks first: the export runs once confirmed
        parameters.selectionParameters.selectedItems.observe(this) { items ->
            CsgDialogUtils.createOkCancelDialog(this, R.string.actionbar_hint_export, R.string.export_to_gallery) { getPresenter().exportMessages(items.orEmpty()) }.show()
        }
        // Opened and previewed attachments lead to the same confirm dialog, which exports and
        // shares on OK.
        listOf(parameters.attachmentOpened, parameters.attachmentPreview).forEach { event ->
            event.observe(this) { attachment ->
                CsgDialogUtils.createOkCancelDialog(this, R.string.actionbar_hint_export, R.string.export_to_gallery_and_share) { getPresenter().exportMediaConfirmed(attachment!!) }.show()
            }
        }
        parameters.selectionParameters.menuResId.observe(this) { showToast(getString(it)) }
        parameters.titleEvent.observe(this) { showToast(it) }
        parameters.toastMessage.observe(this) { showToast(it) }
        parameters.messageEvent.observe(this) { showToast(it) }
        parameters.messageResEvent.observe(this) { showToast(getString(it)) }
        parameters.iconResEvent.observe(this) { showToast(getString(it)) }
        parameters.dialogEvent.observe(this) { it.show() }
        parameters.activityResultEvent.observe(this) { (intent, requestCode) -> CsgParameterUtils.startActivityMaybeForResult(this, intent, requestCode) }
        // Without a request code the intent is started plainly. Otherwise its result comes back
        // under that code.
        parameters.navigationIntents.observe(this) { (intent, requestCode) ->
            if (requestCode == null) startActivity(intent) else startActivityForResult(intent, requestCode)
        }
        parameters.qualityDialogRequest.observe(this) { dialog -> dialog?.let { showQualityDialog(it) } }
    }

    /**
     * SELECTION_ACTION_BAR swaps the input row for the action bar. CHAT shows the input row
     * enabled. Any other value keeps the input row visible with the input, send and attach
     * controls disabled.
     */
    private fun showBottomContainer(container: BottomContainer) {
        findViewById<View>(R.id.selection_bottom_container).visibility =
            if (container == BottomContainer.SELECTION_ACTION_BAR) View.VISIBLE else View.GONE
        findViewById<View>(R.id.input_container).visibility =
            if (container == BottomContainer.SELECTION_ACTION_BAR) View.GONE else View.VISIBLE
        val input = findViewById<EditText>(R.id.message_input)
        // A warning leaves the input visible but disabled, with the warning as its hint
        input.isEnabled = container == BottomContainer.CHAT
        // The hint is cleared only for CHAT, so a warning hint set earlier stays while the input
        // is disabled.
        if (container == BottomContainer.CHAT) input.hint = null
        findViewById<View>(R.id.send_button).isEnabled = container == BottomContainer.CHAT
        findViewById<View>(R.id.attach_button).isEnabled = container == BottomContainer.CHAT
    }

    private fun showQualityDialog(dialog: CsgMessagingParameters.QualityDialog) {
        val view = LayoutInflater.from(this).inflate(R.layout.csg_media_quality_dialog, null)
        // The list index becomes the listener's kind: original 0, high 1, medium 2, low 3.
        listOf(R.id.quality_original, R.id.quality_high, R.id.quality_medium, R.id.quality_low)
            .forEachIndexed { kind, id -> view.findViewById<View>(id).setOnClickListener(QualityRadioClickListener(this, view, kind)) }
        // Each dialog opens with Original checked, so pressing send without a change keeps the
        // original quality.
        view.findViewById<RadioGroup>(R.id.radio_group).check(R.id.quality_original)
        // Send uses code 0 and Always uses code 1. The dialog cannot be cancelled, so one of the
        // two buttons must close it.
        val alertDialog = AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton(R.string.send, QualityDialogClickListener(this, dialog, view, 0))
            .setNeutralButton(R.string.always, QualityDialogClickListener(this, dialog, view, 1))
            .setCancelable(false)
            .create()
        // A null size leaves the title unset. A size of 512 shows "512 KB".
        dialog.fileSize.observe(this) { size -> size?.let { alertDialog.setTitle("$it KB") } }
        dialog.previewBitmap.observe(this) { bitmap: Bitmap? -> bitmap?.let { alertDialog.setIcon(android.graphics.drawable.BitmapDrawable(resources, it)) } }
        alertDialog.show()
    }

    /**
     * Null text shows no toast.
     */
    private fun showToast(text: String?) {
        text?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }
}
