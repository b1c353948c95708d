/*
 * Maps the state of a message DTO onto the views of a recycled conversation item. It sets the
 * bubble tint, tails, gravity, timestamp, margins, delivery status icon, group member name and
 * avatar, selection highlight and attachment transfer indicators. bindMessage is the main entry
 * point: it fills the shared holder views, attaches the same click and long-click listeners to
 * several subviews through bindClickListeners, and ends with bindSelection. bindDownloadStatus and
 * bindUploadStatus choose which progress, warning and transfer icons are visible. For an active
 * transfer they also observe the message's progress LiveData under the given lifecycle and return
 * that observer, so the caller can remove it later. The colors are resolved once, from the
 * injected Context, and every bind reuses them.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.chat.longpress.LongClickDispatcher
import app.messaging.listeners.MessageClickListener
import app.messaging.listeners.PlaybackStateObserver
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.modules.messaging.attachment.CsgTransferStatusIconItem
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Binding logic shared by the conversation item view holders
 */
object CsgConversationCommonBinder : KoinComponent {
    /**
     * Koin injects this lazily, but the color fields below read it while the object initializes,
     * so Koin must already provide a Context before this binder is first touched.
     */
    private val context: Context by inject()
    /**
     * Tints and colors are resolved once for the lifetime of this object and reused on every bind.
     */
    private val incomingTint: ColorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.incoming_bubble_color))
    private val outgoingTint: ColorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.outgoing_bubble_color))
    private val selectedBackgroundColor = ContextCompat.getColor(context, R.color.selected_bubble_background)
    private val transparentColor = ContextCompat.getColor(context, R.color.transparent)

    /**
     * Binds click listener to the given view
     */
    fun bindClickListeners(view: View, message: CsgMessage, listeners: CsgMessagingItemListeners) {
        // Both setters replace whatever listener the view held before, so rebinding a recycled
        // view drops the handlers for the previous message.
        view.setOnLongClickListener(LongClickDispatcher(listeners, message, 3))
        view.setOnClickListener(MessageClickListener(listeners, message, 1))
    }

    /**
     * Binds basic data from a {@link CsgMessage} to the given holder
     */
    fun bindMessage(message: CsgMessage, holder: MessageViewHolder, listeners: CsgMessagingItemListeners) {
        // Bind bubble background color
        holder.layoutHolder.backgroundTintList = if (message.incoming) incomingTint else outgoingTint

        // Bind bubble tailing
        holder.bubbleLeft.visibility = (message.incoming && message.showBubbleTail).toVisibleOrInvisible()
        // At most one tail is visible, since incoming and outgoing are exclusive. Hidden tails use
        // INVISIBLE, so they still take up layout space.
        holder.bubbleRight.visibility = (!message.incoming && message.showBubbleTail).toVisibleOrInvisible()
        // Set on every bind so a recycled view does not keep the selected state of the message it
        // showed before.
        holder.backgroundContainer.isSelected = message.selected

        // Bind positioning
        val baseLayout = holder.baseLayout
        // Gravity is a separate property on RelativeLayout and LinearLayout, so each type is
        // checked on its own; any other layout type keeps its current gravity.
        if (baseLayout is RelativeLayout) {
            baseLayout.gravity = if (message.incoming) Gravity.START else Gravity.END
        }
        if (baseLayout is LinearLayout) {
            baseLayout.gravity = if (message.incoming) Gravity.START else Gravity.END
        }

        // Bind timestamp
        val timestampDate = if (message.incoming) message.timestampSent else message.timestampCreated
        holder.timestamp.text = CsgUtils.formatTime(timestampDate)
        // Unlike the cached tints, these two colors are looked up again on every bind.
        val white75 = ContextCompat.getColor(context, R.color.white_75_opacity_color)
        val black75 = ContextCompat.getColor(context, R.color.black_75_opacity_color)
        holder.timestamp.setTextColor(if (message.incoming) black75 else white75)
        // The timestamp gets the same click and long-click handlers as the bubble, so a tap on it
        // acts on the same message.
        bindClickListeners(holder.timestamp, message, listeners)

        // Bind layout margins
        val layout = holder.layoutHolder
        // Margins are changed only for TEXT messages; other types keep whatever margins their
        // layout params already hold. Outgoing messages pair the outcoming start margin with the
        // default end margin. Incoming messages pair the default start margin with the income end
        // margin.
        if (message.type == MessageType.TEXT) {
            // The cast throws if layoutHolder's params are not MarginLayoutParams, so the parent
            // layout must supply margin-capable params.
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            if (!message.incoming) {
                params.marginStart = context.resources.getDimension(R.dimen.messaging_outcoming_margin_start).toInt()
                params.marginEnd = context.resources.getDimension(R.dimen.messaging_default_margin_end).toInt()
            } else {
                params.marginStart = context.resources.getDimension(R.dimen.messaging_default_margin_start).toInt()
                params.marginEnd = context.resources.getDimension(R.dimen.messaging_income_margin_end).toInt()
            }
            // Changing the params object in place does not relayout by itself, so a new layout
            // pass is requested.
            layout.requestLayout()
        }

        // Bind message status
        val isIncomingCall = message is CsgCallMessageDTO
        // Only outgoing non-call messages show a status; GONE removes the icon's space otherwise.
        val showStatus = !message.incoming && !isIncomingCall
        holder.statusIcon.visibility = showStatus.toVisibleOrGone()
        if (showStatus) {
            // Bind correct icon
            val messageStatus = message.status
            // The when is an expression with no else branch, so it must cover every
            // DbMessageStatus value; adding an enum value forces a new description string here.
            holder.statusIcon.contentDescription = context.getString(when (messageStatus) {
                DbMessageStatus.PENDING -> R.string.status_pending
                DbMessageStatus.SENDING -> R.string.status_sending
                DbMessageStatus.SENT -> R.string.status_sent
                DbMessageStatus.DELIVERED -> R.string.status_delivered
                DbMessageStatus.RECEIVED -> R.string.status_received
                DbMessageStatus.CRYPTOERROR -> R.string.status_crypto_error
                DbMessageStatus.EXPIRED -> R.string.status_expired
                DbMessageStatus.PULLED -> R.string.status_pulled
                DbMessageStatus.SENDFAILED -> R.string.status_send_failed
                DbMessageStatus.NONE -> R.string.none
                DbMessageStatus.UNSUPPORTED -> R.string.status_unsupported
                DbMessageStatus.PENDING_KX -> R.string.status_pending_kx
                DbMessageStatus.CANCELED -> R.string.status_canceled
                DbMessageStatus.UNRECOVERABLE -> R.string.status_unrecoverable
                DbMessageStatus.FAILED_NETWORK -> R.string.status_failed_network
                DbMessageStatus.READ -> R.string.status_read
                DbMessageStatus.UNREAD -> R.string.status_unread
            })
            
            // Each branch sets both the background and the image, because a recycled icon may
            // still carry the drawables of the previous message's status.
            when (messageStatus) {
                // For READ, RECEIVED, PULLED and UNREAD both drawables are cleared, so no icon
                // is shown.
                DbMessageStatus.NONE, DbMessageStatus.PENDING, DbMessageStatus.CANCELED -> {
                    holder.statusIcon.setBackgroundResource(R.drawable.shape_circle_orange_outline)
                    holder.statusIcon.setImageResource(android.R.color.transparent)
                }
                // The image is cleared first so only the animated background shows.
                DbMessageStatus.SENDING -> {
                    holder.statusIcon.setImageResource(android.R.color.transparent)
                    holder.statusIcon.setBackgroundResource(R.drawable.animation_sending_conv)
                    // The nullable cast tolerates a null background but throws if the background
                    // is some other drawable type. The fades are 600 ms in and 400 ms out between
                    // frames.
                    val frameAnimation = holder.statusIcon.background as AnimationDrawable?
                    frameAnimation?.apply {
                        setEnterFadeDuration(600)
                        setExitFadeDuration(400)
                        start()
                    }
                }
                // SENT and DELIVERED share the green circle; only DELIVERED draws the tick image
                // over it.
                DbMessageStatus.SENT -> {
                    holder.statusIcon.setBackgroundResource(R.drawable.shape_circle_bright_green)
                    holder.statusIcon.setImageResource(android.R.color.transparent)
                }
                DbMessageStatus.DELIVERED -> {
                    holder.statusIcon.setBackgroundResource(R.drawable.shape_circle_bright_green)
                    holder.statusIcon.setImageResource(R.drawable.delivered_tick)
                }
                // A pending key exchange and a crypto error show the same icon.
                DbMessageStatus.PENDING_KX, DbMessageStatus.CRYPTOERROR -> {
                    holder.statusIcon.setBackgroundResource(R.drawable.kx_icon)
                    holder.statusIcon.setImageResource(android.R.color.transparent)
                }

                // The log line runs on every bind of these statuses, so scrolling back over the
                // same failed message logs it again.
                DbMessageStatus.SENDFAILED, DbMessageStatus.EXPIRED, DbMessageStatus.UNSUPPORTED, DbMessageStatus.UNRECOVERABLE, DbMessageStatus.FAILED_NETWORK -> {
                    Logger.log(this::class.java, "Setting error state on: ${message.id}, state: ${messageStatus.name}")
                    holder.statusIcon.setBackgroundResource(R.drawable.shape_circle_red)
                    holder.statusIcon.setImageResource(R.drawable.error_cross)
                }
                else -> {
                    // There is no icon here, so clear what a recycled view last showed
                    holder.statusIcon.setBackgroundResource(0)
                    holder.statusIcon.setImageResource(android.R.color.transparent)
                }
            }
        }
        // The listeners are attached even when the icon is GONE, so they are ready if a later bind
        // shows it.
        bindClickListeners(holder.statusIcon, message, listeners)

        // Bind group member specific fields
        val isGroupMessage = message.incoming && message.hasGroupMemberData() && message.showMemberName
        holder.memberName.visibility = isGroupMessage.toVisibleOrGone()
        val data = message.groupMemberData

        // The texts are set even when hidden. With no member data they become null, which TextView
        // shows as empty, clearing what a recycled view showed before.
        holder.memberName.text = data?.displayName
        holder.profileInitial.text = data?.displayName?.initials()
        // The initial and the group icon are mutually exclusive: group data shows the icon, other
        // member data shows the initial, and no data hides both.
        holder.profileInitial.visibility = if (data != null && data.isGroup.not()) View.VISIBLE else View.GONE
        holder.profileGroupIcon.visibility = if (data != null && data.isGroup) View.VISIBLE else View.GONE

        // Bind bubble profile
        val shouldShowAvatarImage = message.incoming && message.hasGroupMemberData() && message.showBubbleTail
        // This listener is reattached on every bind, whether or not the profile is visible.
        holder.bubbleProfile.setOnClickListener(MessageClickListener(listeners, message, 0))
        // With group member data the profile is hidden as invisible, otherwise as gone
        holder.bubbleProfile.visibility =
            if (message.hasGroupMemberData()) shouldShowAvatarImage.toVisibleOrInvisible() else shouldShowAvatarImage.toVisibleOrGone()
        // With no picture data, withFallbackView leaves the default avatar container showing.
        if (shouldShowAvatarImage) {
            // Load avatar image or hide it if not available
            Glide.with(holder.baseLayout).loadEncrypted(data?.profilePictureUri, data?.profilePictureKeyMaterial)
                .withFallbackView(holder.defaultAvatarContainer)
                .into(holder.avatarImage)
        }
        // Selection mode overrides the visibility chosen above and hides the profile even when the
        // avatar would otherwise show.
        if (message.selectionEnabled) {
            holder.bubbleProfile.visibility = View.GONE
        }
        // bindSelection runs after the bubble is set up, so its highlight background is the last
        // color applied to backgroundContainer.
        bindSelection(message, holder)
        bindClickListeners(holder.backgroundContainer, message, listeners)
    }

    /**
     * Every call sets all three views. A flag left at its default of false hides that view,
     * clearing any state left from a recycled bind.
     */
    private fun setVisibilities(holder: CsgAttachmentViewHolder, showPercentageText: Boolean = false, showWarning: Boolean = false, showTransferStatusIcon: Boolean = false) {
        holder.downloadProgress.visibility = showPercentageText.toVisibleOrGone()
        holder.warningIcon.visibility = showWarning.toVisibleOrGone()
        holder.transferStatusIcon.visibility = showTransferStatusIcon.toVisibleOrGone()
    }

    /**
     * This method is public, so it can refresh only the selection visuals. The checkbox is GONE
     * outside selection mode, and the container gets the highlight color only when the message is
     * selected, transparent otherwise.
     */
    fun bindSelection(message: CsgMessage, holder: ConversationItemViewHolder) {
        holder.selectionCheckBox.visibility = if (message.selectionEnabled) View.VISIBLE else View.GONE
        holder.selectionCheckBox.isChecked = message.selected
        holder.backgroundContainer.setBackgroundColor(if (message.selected) selectedBackgroundColor else transparentColor)
    }

    /**
     * The cancel icon and the visibilities are applied before the observer is attached. When the
     * message has no progress LiveData, the views are already switched to the progress state but
     * null is returned.
     */
    private fun createProgressObserver(message: CsgAttachmentMessage, holder: CsgAttachmentViewHolder, activityLifecycle: LifecycleOwner): Observer<Long>? {
        val iconItem = getTransferStatusIconItem(holder)
        holder.transferStatusIcon.setImageResource(iconItem.cancelIcon)
        // Show percentage text and transfer status icon, hide warning
        setVisibilities(holder, true, false, true)

        // The cast to Observer<Long> is unchecked, so the compiler does not verify the observed
        // value type.
        @Suppress("UNCHECKED_CAST")
        val observer = PlaybackStateObserver(holder, 1) as Observer<Long>
        // The observation is tied to the given lifecycle. The caller owns the returned observer
        // and must remove it when the holder is rebound, for example through the holder's
        // clearObservers.
        message.progress?.observe(activityLifecycle, observer) ?: return null
        return observer
    }

    /**
     * The concrete holder type picks the icon set: audio and image holders get their own, and any
     * other attachment holder gets the generic set.
     */
    private fun getTransferStatusIconItem(holder: CsgAttachmentViewHolder): CsgTransferStatusIconItem = when (holder) {
        is CsgAudioViewHolder -> CsgTransferStatusIconItem.Audio
        is CsgImageViewHolder -> CsgTransferStatusIconItem.Image
        else -> CsgTransferStatusIconItem.Generic
    }

    /**
     * Only DOWNLOADING returns an observer. SERVER shows the download icon, EXPIRED shows only the
     * warning, and DOWNLOADED hides all three indicators.
     */
    fun bindDownloadStatus(message: CsgAttachmentMessage, holder: CsgAttachmentViewHolder, activityLifecycle: LifecycleOwner): Observer<Long>? {
        val attachmentStatus = message.attachmentStatus
        when (attachmentStatus) {
            DbAttachmentStatus.DOWNLOADING -> {
                // Show the download progress bar
                return createProgressObserver(message, holder, activityLifecycle)

            }
            DbAttachmentStatus.SERVER -> {
                // The attachment is not yet downloaded
                // Hide percentage text, hide warning and show transfer status icon
                setVisibilities(holder, false, false, true)
                // Select appropriate icon according to holder type
                val iconItem = getTransferStatusIconItem(holder)
                holder.transferStatusIcon.setImageResource(iconItem.downloadIcon)
            }
            DbAttachmentStatus.EXPIRED -> {
                // Hide percentage text, show warning and hide transfer status icon
                setVisibilities(holder, false, true, false)
            }
            DbAttachmentStatus.DOWNLOADED -> {
                // Hide percentage text, hide warning and transfer status icon
                setVisibilities(holder, false, false, false)
            }
            // Upload-side statuses leave the indicator views untouched here; bindUploadStatus
            // handles UPLOADING.
            DbAttachmentStatus.UPLOADING -> return null
            DbAttachmentStatus.NOT_MIGRATED -> return null
        }

        return null
    }

    /**
     * A CANCELED message status is checked before the attachment status, so a canceled message
     * always shows the upload icon, whatever its transfer state. After that, only UPLOADING
     * returns an observer.
     */
    fun bindUploadStatus(it: CsgAttachmentMessage, holder: CsgAttachmentViewHolder, activityLifecycle: LifecycleOwner): Observer<Long>? {
        if (it.status == DbMessageStatus.CANCELED) {
            // Show appropriate status
            // Hide percentage text, hide warning and show transfer status icon
            setVisibilities(holder, false, false, true)
            val iconItem = getTransferStatusIconItem(holder)
            holder.transferStatusIcon.setImageResource(iconItem.uploadIcon)
            return null
        }
        when (it.attachmentStatus) {
            // Download-side statuses leave the views as they are; bindDownloadStatus handles them.
            DbAttachmentStatus.DOWNLOADING, DbAttachmentStatus.SERVER, DbAttachmentStatus.EXPIRED -> return null
            DbAttachmentStatus.DOWNLOADED -> {
                // Hide percentage text, hide warning and transfer status icon
                setVisibilities(holder, false, false, false)
            }
            DbAttachmentStatus.UPLOADING -> {
                // Show the upload progress bar
                return createProgressObserver(it, holder, activityLifecycle)
            }
            DbAttachmentStatus.NOT_MIGRATED -> return null
        }
        return null
    }
}
