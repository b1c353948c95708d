/*
 * Holds the views of an audio attachment row in a message list, along with colors resolved once at
 * construction and a binder over the playback views. bindAudioMessage chooses between
 * upload-status and download-status binding through CsgConversationCommonBinder and keeps the
 * observer each binding returns. clearObservers later detaches those observers, and the status
 * observer, from the holder's LiveData fields. The binders receive the activity's lifecycle owner
 * rather than one tied to this row, and within this class clearObservers is the only place that
 * removes observers.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.prireto.sc3.R
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO
import com.mivozo.progresscircula.ProgressCircula
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus

import org.koin.core.KoinComponent

class CsgAudioViewHolder(
    view: View, activityLifecycle: LifecycleOwner
) : RecyclerView.ViewHolder(view), CsgAttachmentViewHolder,
    KoinComponent {

    /**
     * Never assigned in this class; clearObservers removes both progress observers from whatever
     * LiveData is stored here.
     */
    var progressLiveData: LiveData<Long>? = null

    /**
     * Holds the observer returned by the upload-status binding.
     */
    private var transferProgressObserver: Observer<Long>? = null

    /**
     * Holds the observer returned by the download-status binding.
     */
    private var sendProgressObserver: Observer<Long>? = null

    /**
     * Like progressLiveData, this is never set here; it pairs with statusObserver for removal in
     * clearObservers.
     */
    var statusLiveData: LiveData<Pair<Boolean, Int>>? = null

    var statusObserver: Observer<Pair<Boolean, Int>>? = null

    /**
     * The activity's lifecycle, not the row's, so observers bound with it outlive a single bind
     * unless removed.
     */
    val lifecycleOwner = activityLifecycle

    override val bubbleLeft: ImageView = view.findViewById(R.id.bubble_left)

    override val bubbleRight: ImageView = view.findViewById(R.id.bubble_right)

    override val bubbleProfile: View = view.findViewById(R.id.bubble_profile)

    override val timestamp: TextView = view.findViewById(R.id.timestamp)

    override val layoutHolder: RelativeLayout = view.findViewById(R.id.layout_holder)

    override val baseLayout: RelativeLayout = view.findViewById(R.id.base_layout)

    override val statusIcon: ImageView = view.findViewById(R.id.status)

    override val memberName: TextView = view.findViewById(R.id.member_name)

    override val profileInitial: TextView = view.findViewById(R.id.profile_initial)

    override val avatarImage: RoundedImageView = view.findViewById(R.id.profile_avatar)

    override val profileGroupIcon: ImageView = view.findViewById(R.id.profile_group_icon)

    override val defaultAvatarContainer: FrameLayout =
        view.findViewById(R.id.default_avatar_container)

    override val warningIcon: ImageView = view.findViewById(R.id.warning_icon)

    override val transferStatusIcon: ImageView = view.findViewById(R.id.transfer_status_icon)

    override val downloadProgress: ProgressCircula = view.findViewById(R.id.download_progress)

    override val selectionCheckBox: CheckBox = view.findViewById(R.id.selection_view)

    override val backgroundContainer: ConstraintLayout = view.findViewById(R.id.layout_background)

    val seekBar: SeekBar = view.findViewById(R.id.progress_bar)

    val playButton: ImageView = view.findViewById(R.id.audio_play)

    val audioNameText: TextView = view.findViewById(R.id.audio_name)

    val durationText: TextView = view.findViewById(R.id.duration)

    val bubbleDownload: View = view.findViewById(R.id.bubble_download)

    /**
     * Wraps the same seek bar, play button and duration views so that duration formatting and
     * progress tracking live outside the holder.
     */
    val audioViewBinder =
        CsgAudioViewBinder(seekBar, playButton, durationText)

    /**
     * These colors are resolved from the application context when the holder is created, not on
     * each bind.
     */
    val whiteColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.white)

    val incomingBubbleColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.incoming_message_bubble_background_color)

    val outgoingBubbleColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.outgoing_message_bubble_background_color)

    val textColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.text_message_color)


    fun bindAudioMessage(message: CsgAttachmentMessage) {
        // Throws ClassCastException if the message is any attachment type other than an audio one.
        val audioMessage = message as CsgAudioMessageDTO
        val uploadingAttachment = audioMessage.attachmentStatus == DbAttachmentStatus.UPLOADING
        val cancelledMessage = audioMessage.status == DbMessageStatus.CANCELED

        // Only outgoing messages that are uploading or cancelled get upload binding. For example,
        // an incoming cancelled message or an outgoing completed one goes to download binding.
        if (!audioMessage.incoming && (uploadingAttachment || cancelledMessage)) {
            transferProgressObserver = CsgConversationCommonBinder.bindUploadStatus(
                message, this, lifecycleOwner
            )
        } else {
            sendProgressObserver = CsgConversationCommonBinder.bindDownloadStatus(
                message, this, lifecycleOwner
            )
        }
    }

    /**
     * The observer fields are not reset after removal, so a repeated call removes the same
     * observers again.
     */
    override fun clearObservers() {
        if (transferProgressObserver != null) {
            // Both progress observers are removed from the same progressLiveData; if it is null,
            // nothing is removed.
            progressLiveData?.removeObserver(transferProgressObserver!!)
        }
        if (sendProgressObserver != null) {
            progressLiveData?.removeObserver(sendProgressObserver!!)
        }
        if (statusObserver != null) {
            statusLiveData?.removeObserver(statusObserver!!)
        }
    }
}
