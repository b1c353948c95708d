/*
 * Holds the view references for a generic file attachment row in the conversation list. It exposes
 * the shared bubble, status, avatar, selection and transfer views through the
 * CsgAttachmentViewHolder overrides, so common binding code can fill them, and adds its own file
 * name, size and icon views. All views are looked up once, at construction, and are reused each
 * time RecyclerView recycles the holder. The LiveData and observer fields hold the progress
 * subscriptions made while binding. clearObservers detaches both observers from
 * attachmentLiveData, so that field must point at the LiveData they were registered on.
 */
package com.soltavia.csg4.modules.messaging.holder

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
import com.mivozo.progresscircula.ProgressCircula
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication

/**
 * The lifecycle owner is kept on the holder so binding code can pass it wherever a LifecycleOwner
 * is needed, such as the transfer status methods.
 */
class CsgGenericFileViewHolder(view: View, val activityLifecycle: LifecycleOwner) : RecyclerView.ViewHolder(view), CsgAttachmentViewHolder {
    override val bubbleLeft = view.findViewById<ImageView>(R.id.bubble_left)
    override val bubbleRight = view.findViewById<ImageView>(R.id.bubble_right)
    override val bubbleProfile = view.findViewById<View>(R.id.bubble_profile)
    override val timestamp = view.findViewById<TextView>(R.id.timestamp)
    override val layoutHolder = view.findViewById<RelativeLayout>(R.id.layout_holder)
    override val baseLayout = view.findViewById<RelativeLayout>(R.id.base_layout)
    override val statusIcon = view.findViewById<ImageView>(R.id.status)
    override val memberName = view.findViewById<TextView>(R.id.member_name)
    override val profileInitial = view.findViewById<TextView>(R.id.profile_initial)
    override val avatarImage = view.findViewById<RoundedImageView>(R.id.profile_avatar)
    override val profileGroupIcon = view.findViewById<ImageView>(R.id.profile_group_icon)
    override val defaultAvatarContainer = view.findViewById<FrameLayout>(R.id.default_avatar_container)
    override val warningIcon = view.findViewById<ImageView>(R.id.warning_icon)
    override val transferStatusIcon = view.findViewById<ImageView>(R.id.transfer_status_icon)
    override val downloadProgress: ProgressCircula = view.findViewById(R.id.download_progress)
    private val bubbleDownload: View = view.findViewById(R.id.bubble_download)
    override val backgroundContainer: ConstraintLayout = view.findViewById(R.id.layout_background)
    override val selectionCheckBox: CheckBox = view.findViewById(R.id.selection_view)

    val fileName: TextView = view.findViewById(R.id.file_name)
    val fileSize: TextView = view.findViewById(R.id.file_size)
    val fileIcon: ImageView = view.findViewById(R.id.file_icon)

    /**
     * If this is null, clearObservers removes nothing, even when observers were registered
     * elsewhere.
     */
    var attachmentLiveData: LiveData<Long>? = null
    var uploadObserver: Observer<Long>? = null
    var downloadObserver: Observer<Long>? = null

    /**
     * The fields are not reset after removal, so they still reference the last observers until
     * they are reassigned.
     */
    override fun clearObservers() {
        downloadObserver?.let {
            attachmentLiveData?.removeObserver(it)
        }
        uploadObserver?.let {
            attachmentLiveData?.removeObserver(it)
        }
    }

    companion object {
        const val ZERO = 0
    }

    /**
     * These colors are resolved from the application context each time a holder is built;
     * textColor and secondaryTextColor read the same color resource.
     */
    val textColor = ContextCompat.getColor(MainApplication.context, R.color.text_message_color)
    val incomingBubbleColor = ContextCompat.getColor(MainApplication.context, R.color.incoming_message_bubble_background_color)
    val outgoingBubbleColor = ContextCompat.getColor(MainApplication.context, R.color.outgoing_message_bubble_background_color)
    val secondaryTextColor = ContextCompat.getColor(MainApplication.context, R.color.text_message_color)
    val whiteColor = ContextCompat.getColor(MainApplication.context, R.color.white)
}
