/*
 * Holds the views of a key-exchange row in the conversation list, found once at construction,
 * together with a bubble colour, a text colour and a light grey that a binder can apply to them.
 * It keeps no state beyond these view references, the colours and an injected Context. It
 * registers no LiveData observers, so clearObservers has nothing to release.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.content.Context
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
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R.id
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgKeyExchangeViewHolder(view: View) : RecyclerView.ViewHolder(view), KoinComponent, MessageViewHolder {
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

    override val selectionCheckBox: CheckBox = view.findViewById(id.selection_view)
    override val backgroundContainer: ConstraintLayout = view.findViewById(id.layout_background)
    /**
     * Resolved lazily through Koin on first access, not when the holder is constructed.
     */
    val context: Context by inject()
    val keyContent: TextView = view.findViewById(id.key_content)
    val keyTitle: TextView = view.findViewById(id.key_title)

    /**
     * Read once per holder from the application context, so a later change of colour resources
     * only reaches holders created afterwards.
     */
    val bubbleBackgroundColor = ContextCompat.getColor(MainApplication.context ,R.color.kx_and_call_bubble_background_color)
    val textColor = ContextCompat.getColor(MainApplication.context, R.color.text_message_color)
    val lightGreyColor = ContextCompat.getColor(MainApplication.context, R.color.bubble_light_grey_color)

    /**
     * Empty because this row holds no observers; it exists so callers can clear every
     * MessageViewHolder the same way.
     */
    override fun clearObservers() {

    }
}
