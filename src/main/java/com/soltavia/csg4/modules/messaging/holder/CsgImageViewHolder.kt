/*
 * Binds an image attachment row in a conversation list: it looks up every child view once at
 * construction, hands the attachment to CsgConversationCommonBinder to watch either upload or
 * download progress, and tints the bubble by direction. Each bind stores the observer the common
 * binder returns, and clearObservers later detaches those observers from boundLiveData. Since they
 * stay registered until removed, clearObservers has to run before the holder is reused, or an old
 * observer can keep updating these views. Bubble colours are resolved once per holder from the
 * application context.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgImageHolder
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.mivozo.progresscircula.ProgressCircula
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R.id
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus

internal class CsgImageViewHolder(
    view: View,
    activityLifecycle: LifecycleOwner
) : RecyclerView.ViewHolder(view), CsgAttachmentViewHolder {
    override val bubbleLeft: ImageView = view.findViewById(id.bubble_left)
    override val bubbleRight: ImageView = view.findViewById(id.bubble_right)
    override val bubbleProfile: View = view.findViewById(id.bubble_profile)
    override val timestamp: TextView = view.findViewById(id.timestamp)

    override val layoutHolder: RelativeLayout = view.findViewById(id.layout_holder)
    override val baseLayout: RelativeLayout = view.findViewById(id.base_layout)
    override val statusIcon: ImageView = view.findViewById(id.status)

    override val memberName: TextView = view.findViewById(id.member_name)
    override val profileInitial: TextView = view.findViewById(id.profile_initial)
    override val avatarImage: RoundedImageView = view.findViewById(id.profile_avatar)
    override val profileGroupIcon: ImageView = view.findViewById(id.profile_group_icon)
    override val defaultAvatarContainer: FrameLayout = view.findViewById(id.default_avatar_container)

    override val warningIcon: ImageView = view.findViewById(id.warning_icon)
    override val transferStatusIcon: ImageView = view.findViewById(id.transfer_status_icon)
    override val downloadProgress: ProgressCircula = view.findViewById(id.download_progress)

    val bubbleDownload: View = view.findViewById(id.bubble_download)
    /**
     * Wraps the preview image view; setImageBytes sizes it to the crop and skips reloading bytes
     * it has already loaded.
     */
    val thumbnailBinder = CsgThumbnailBinder(view, view.findViewById<CsgImageHolder>(id.preview_image))

    override val backgroundContainer: ConstraintLayout = view.findViewById(id.layout_background)
    override val selectionCheckBox: CheckBox = view.findViewById(id.selection_view)
    val videoIcon: ImageView = view.findViewById(id.video_icon)

    /**
     * Passed on to the common binder with each bind, so observers it registers follow the activity
     * lifecycle rather than this row.
     */
    private val lifecycleOwner: LifecycleOwner = activityLifecycle
    val whiteColorRes = R.color.white
    private val incomingBubbleBackgroundColor =
        ContextCompat.getColor(MainApplication.context, R.color.incoming_message_bubble_background_color)
    private val outgoingBubbleBackgroundColor =
        ContextCompat.getColor(MainApplication.context, R.color.outgoing_message_bubble_background_color)

    /**
     * clearObservers removes the stored observers from this LiveData only, so it must hold the
     * stream they were attached to; while it is null nothing is removed.
     */
    var boundLiveData: LiveData<Long>? = null
    private var contentObserver: Observer<Long>? = null
    private var statusObserver: Observer<Long>? = null

    /**
     * Takes the upload path only for outgoing messages whose attachment is UPLOADING or whose
     * message status is CANCELED. For example, an outgoing CANCELED message takes the upload path
     * whatever its attachment status, while every incoming message takes the download path. The
     * returned observer is kept for clearObservers.
     */
    fun bindAttachment(message: CsgAttachmentMessage) {
        val isUploading = !message.incoming && (
                message.attachmentStatus == DbAttachmentStatus.UPLOADING ||
                        message.status == DbMessageStatus.CANCELED)
        if (isUploading) {
            statusObserver = CsgConversationCommonBinder.bindUploadStatus(message, this, lifecycleOwner)
        }
        else {
            contentObserver = CsgConversationCommonBinder.bindDownloadStatus(message, this, lifecycleOwner)
        }
    }

    /**
     * Wraps one colour in a ColorStateList, so the bubble tint is the same in every view state.
     */
    fun applyBubbleTint(incoming: Boolean) {
        val colorStateListIncoming = ColorStateList.valueOf(incomingBubbleBackgroundColor)
        val colorStateListOutgoing = ColorStateList.valueOf(outgoingBubbleBackgroundColor)
        layoutHolder.backgroundTintList = if (incoming) colorStateListIncoming else colorStateListOutgoing
    }

    /**
     * Each step is null-checked: with no stored observer or no boundLiveData the call does
     * nothing.
     */
    override fun clearObservers() {
        statusObserver?.let { boundLiveData?.removeObserver(it) }
        contentObserver?.let { boundLiveData?.removeObserver(it) }
    }
}
