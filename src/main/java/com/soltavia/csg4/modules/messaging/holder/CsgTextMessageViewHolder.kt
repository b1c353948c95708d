/*
 * Binds a plain text message row. The shared parts go through CsgConversationCommonBinder, then
 * the holder sets bubble tint, timestamp and text colours by direction, wires click, long-click
 * and link callbacks to CsgMessagingItemListeners, and fills in the text. Every colour is resolved
 * once per holder. bind replaces every listener on each call, so a recycled holder only calls back
 * with its current message. clearObservers has nothing to release because no LiveData is used.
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
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.utils.view.CsgLinkfiedTextView
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R.id
import org.koin.core.KoinComponent

class CsgTextMessageViewHolder(view: View) : RecyclerView.ViewHolder(view), MessageViewHolder, KoinComponent {
    override val bubbleLeft: ImageView = view.findViewById(id.bubble_left)
    override val bubbleRight: ImageView = view.findViewById(id.bubble_right)
    override val bubbleProfile: View = view.findViewById(id.bubble_profile)
    override val timestamp: TextView = view.findViewById(id.timestamp)

    override val layoutHolder: FrameLayout = view.findViewById(id.layout_holder)
    override val baseLayout: RelativeLayout = view.findViewById(id.base_layout)
    override val statusIcon: ImageView = view.findViewById(id.status)
    override val memberName: TextView = view.findViewById(id.member_name)
    override val profileInitial: TextView = view.findViewById(id.profile_initial)
    override val avatarImage: RoundedImageView = view.findViewById(id.profile_avatar)
    override val profileGroupIcon: ImageView = view.findViewById(id.profile_group_icon)
    override val defaultAvatarContainer: FrameLayout = view.findViewById(id.default_avatar_container)
    override val backgroundContainer: ConstraintLayout = view.findViewById(id.layout_background)
    override val selectionCheckBox: CheckBox = view.findViewById(id.selection_view)

    /**
     * Link-aware text view; its link listener passes the tapped url, separately from plain taps.
     */
    private val messageContent: CsgLinkfiedTextView = view.findViewById(id.msg_content)
    private val callStatus: ImageView = view.findViewById(id.call_status)
    private val keyTitle: TextView = view.findViewById(id.key_title)

    private val incomingTimestampColor =
        ContextCompat.getColor(MainApplication.context, R.color.bubble_light_grey_color)
    private val incomingBubbleColor =
        ContextCompat.getColor(MainApplication.context, R.color.incoming_message_bubble_background_color)
    private val outgoingBubbleColor =
        ContextCompat.getColor(MainApplication.context, R.color.outgoing_message_bubble_background_color)
    private val whiteColor = ContextCompat.getColor(MainApplication.context, R.color.white)
    private val textColor = ContextCompat.getColor(MainApplication.context, R.color.text_message_color)
    private val linkColor = ContextCompat.getColor(MainApplication.context, R.color.link_text_color)

    fun bind(
        textMessage: CsgTextMessageDTO,
        csgMessagingItemListeners: CsgMessagingItemListeners
    ) {
        // Runs first, so any colour it sets on the same views is overridden by the
        // direction-specific colours below.
        CsgConversationCommonBinder.bindMessage(textMessage, this, csgMessagingItemListeners)

        val isIncoming = textMessage.incoming
        val incomingBubbleColorStateList = ColorStateList.valueOf(incomingBubbleColor)
        val outgoingBubbleColorStateList = ColorStateList.valueOf(outgoingBubbleColor)
        val incomingTimestampColorStateList = ColorStateList.valueOf(incomingTimestampColor)

        layoutHolder.backgroundTintList = if (isIncoming) incomingBubbleColorStateList else outgoingBubbleColorStateList
        // Only incoming rows get the grey timestamp; for outgoing rows the timestamp keeps
        // whatever colour it already has.
        if (isIncoming) {
            timestamp.setTextColor(incomingTimestampColorStateList)
        }

        // Incoming text uses the dark text colour and the link colour. Outgoing text and links are
        // both white, so links differ in colour from body text only on incoming rows.
        if (textMessage.incoming) {
            messageContent.setTextColor(textColor)
            messageContent.setLinkTextColor(linkColor)
        }
        else {
            messageContent.setTextColor(whiteColor)
            messageContent.setLinkTextColor(whiteColor)
        }

        // The container and the text view get the same handlers, so a tap anywhere on the bubble
        // reaches the listener. Returning true marks the long-click as consumed, so no click fires
        // after it.
        layoutHolder.setOnClickListener { csgMessagingItemListeners.onTextClick(textMessage) }
        layoutHolder.setOnLongClickListener { csgMessagingItemListeners.onLongClick(textMessage); true }
        messageContent.setOnClickListener { csgMessagingItemListeners.onTextClick(textMessage) }
        messageContent.setOnLongClickListener { csgMessagingItemListeners.onLongClick(textMessage); true }
        messageContent.setOnLinkClickListener { url -> csgMessagingItemListeners.onLinkClick(textMessage, url) }

        // Set after the listeners are wired; the content is shown exactly as given.
        messageContent.text = textMessage.content

        // Hidden on every bind, so these views never show on a text row even if the inflated
        // layout had them visible.
        callStatus.visibility = View.GONE
        keyTitle.visibility = View.GONE
    }

    override fun clearObservers() {
        // nothing to do in here
    }
}
