/*
 * Holds the views of a call-record row in a message list: the shared bubble, avatar, timestamp and
 * selection views, plus the call text and call status icon. It also holds two colors resolved once
 * at construction. It registers no LiveData observers, so clearObservers has nothing to detach.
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
import androidx.recyclerview.widget.RecyclerView

import com.prireto.sc3.R
import com.soltavia.csg4.ConversationOperations
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallMessageViewHolder(
    view: View
) : RecyclerView.ViewHolder(view), MessageViewHolder, KoinComponent {

    /**
     * Koin's inject is lazy, so the operations object is resolved on first access, not when the
     * holder is built.
     */
    val conversationOperations: ConversationOperations by inject()

    override val bubbleLeft: ImageView = view.findViewById(R.id.bubble_left)

    override val bubbleRight: ImageView = view.findViewById(R.id.bubble_right)

    override val bubbleProfile: View = view.findViewById(R.id.bubble_profile)

    override val timestamp: TextView = view.findViewById(R.id.timestamp)

    /**
     * The type is ConstraintLayout here, while the audio holder uses RelativeLayout. The call row
     * layout must therefore use a ConstraintLayout at layout_holder, or the cast from findViewById
     * fails when the holder is created.
     */
    override val layoutHolder: ConstraintLayout = view.findViewById(R.id.layout_holder)

    override val baseLayout: RelativeLayout = view.findViewById(R.id.base_layout)

    override val statusIcon: ImageView = view.findViewById(R.id.status)

    override val memberName: TextView = view.findViewById(R.id.member_name)

    override val profileInitial: TextView = view.findViewById(R.id.profile_initial)

    override val avatarImage: RoundedImageView = view.findViewById(R.id.profile_avatar)

    override val profileGroupIcon: ImageView = view.findViewById(R.id.profile_group_icon)

    override val defaultAvatarContainer: FrameLayout =
        view.findViewById(R.id.default_avatar_container)

    override val selectionCheckBox: CheckBox = view.findViewById(R.id.selection_view)

    override val backgroundContainer: ConstraintLayout = view.findViewById(R.id.layout_background)

    val callMessageText: TextView = view.findViewById(R.id.call_message)

    val callStatusIcon: ImageView = view.findViewById(R.id.call_status)

    /**
     * This bubble color and the text color below are looked up from the application context once
     * per holder.
     */
    val callBubbleColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.kx_and_call_bubble_background_color)

    val callTextColor =
        ContextCompat.getColor(MainApplication.context, com.cellcrypt.federal.R.color.call_record_text_color)

    /**
     * Left empty because this holder keeps no observers; it satisfies the holder interface so
     * callers can clear every holder the same way.
     */
    override fun clearObservers() {
    }
}
