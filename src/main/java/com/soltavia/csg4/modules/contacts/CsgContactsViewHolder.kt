/*
 * Binds one contact item to a list row and resets that row for reuse. bind() picks an enabled or
 * disabled color palette and fills in the name, the alias, the security icon, and either initials
 * or a group icon. It then starts an encrypted avatar load through Glide with a fallback view, and
 * wires up whichever click callbacks were supplied. clear() cancels that avatar load and blanks
 * the row. Every color is resolved once, when the holder is built.
 */
package com.soltavia.csg4.modules.contacts

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.makeramen.RoundedImageView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R.id

/**
 * A null callback means bind never sets that listener, so any listener already on the view stays
 * as it was.
 */
class CsgContactsViewHolder(
    view: View,
    val onContactClick: ((CsgContactItem) -> Unit)? = null,
    val onContactLongClick: ((CsgContactItem) -> Unit)? = null,
    val onPictureClick: ((Long) -> Unit)? = null
) : RecyclerView.ViewHolder(view) {

    val rootView = view
    val contactLayout: ConstraintLayout = view.findViewById(id.contact_layout)
    val profileAvatar: RoundedImageView = view.findViewById(id.profile_avatar)
    val profileInitial: TextView = view.findViewById(id.profile_initial)
    val profileGroupIcon: ImageView = view.findViewById(id.profile_group_icon)
    val defaultAvatarContainer: FrameLayout = view.findViewById(id.default_avatar_container)
    val displayName: TextView = view.findViewById(id.display_name)
    val alias: TextView = view.findViewById(id.alias)
    val pictureLayout: ConstraintLayout = view.findViewById(id.picture_layout)
    val securityInfoIcon: ImageView = view.findViewById(id.security_info_icon)
    val selectionView: CheckBox = view.findViewById(id.selection_view)
    /**
     * These colors are read from the view's context once per holder, so bind only applies cached
     * ints.
     */
    val avatarBackgroundColor: Int = view.context.getColor(R.color.avatar_background_color)
    val defaultIconColor: Int = view.context.getColor(R.color.default_icon_color)
    val avatarTextColor: Int = view.context.getColor(R.color.avatar_text_color)
    val primaryBackgroundColor: Int = view.context.getColor(R.color.primary_background_color)
    val disabledContactBackgroundColor: Int = view.context.getColor(R.color.disabled_contact_background_color)
    val disabledAvatarBackgroundColor: Int = view.context.getColor(R.color.disabled_avatar_background_color)
    val disabledAvatarIconColor: Int = view.context.getColor(R.color.disabled_avatar_icon_color)
    val conversationItemTitleColor: Int = view.context.getColor(R.color.conversation_item_title_color)
    val disabledAliasTextColor: Int = view.context.getColor(R.color.disabled_alias_text_color)
    /**
     * This captures the layout's original ColorStateList before any bind runs. A disabled bind
     * overwrites the alias color with a single flat color, so the enabled branch needs this copy
     * to restore the original.
     */
    private val aliasTextColors: ColorStateList = alias.textColors

    fun bind(contact: CsgContactItem) {
        // Both branches set the same six properties. That way a reused holder never keeps colors
        // left over from the other state.
        securityInfoIcon.visibility = if (contact.isEnabled) View.VISIBLE else View.GONE
        if (contact.isEnabled) {
            profileAvatar.backgroundTintList = ColorStateList.valueOf(avatarBackgroundColor)
            contactLayout.setBackgroundColor(primaryBackgroundColor)
            profileGroupIcon.setColorFilter(defaultIconColor)
            profileInitial.setTextColor(avatarTextColor)
            displayName.setTextColor(conversationItemTitleColor)
            alias.setTextColor(aliasTextColors)
        } else {
            profileAvatar.backgroundTintList = ColorStateList.valueOf(disabledAvatarBackgroundColor)
            contactLayout.setBackgroundColor(disabledContactBackgroundColor)
            profileGroupIcon.setColorFilter(disabledAvatarIconColor)
            profileInitial.setTextColor(disabledAvatarIconColor)
            displayName.setTextColor(disabledAliasTextColor)
            alias.setTextColor(disabledAliasTextColor)
        }
        displayName.text = contact.displayName
        alias.text = contact.mainAlias
        val securityInfo = contact.securityInfo
        // The drawable exists only when securityInfo, icons and tintRes are all non-null.
        // Otherwise null is set, which removes any icon left from an earlier bind.
        val securityDrawable: Drawable? = securityInfo?.icons?.tintRes?.let { rootView.context.getDrawable(it) }
        securityInfoIcon.setImageDrawable(securityDrawable)
        // The description comes from the application context and is null when there is no title.
        securityInfoIcon.contentDescription =
            securityInfo?.title?.let { MainApplication.context.getString(it) }
        // This drops the previous avatar before the asynchronous load starts, so the row does not
        // keep showing an earlier picture while it waits.
        profileAvatar.setImageDrawable(null)
        profileInitial.text = contact.displayName.initials()
        // Exactly one of the initials or the group icon is visible, depending on isGroup.
        profileInitial.visibility = if (!contact.isGroup) View.VISIBLE else View.GONE
        profileGroupIcon.visibility = if (contact.isGroup) View.VISIBLE else View.GONE
        // The request is tied to rootView and targets profileAvatar, which is the same pair
        // clear() uses to cancel it.
        Glide.with(rootView).loadEncrypted(contact.avatarUri, contact.avatarKeyMaterial)
            .withFallbackView(defaultAvatarContainer)
            .into(profileAvatar)
        contactLayout.isSelected = contact.isSelected
        // Each bind replaces the listener with a new lambda that captures the current contact, so
        // a click never reports an earlier item.
        if (onContactClick != null) {
            contactLayout.setOnClickListener { onContactClick.invoke(contact) }
        }
        if (onPictureClick != null) {
            pictureLayout.setOnClickListener { onPictureClick.invoke(contact.id) }
        }
        if (onContactLongClick != null) {
            contactLayout.setOnLongClickListener {
                onContactLongClick.invoke(contact)
                // Returning true consumes the long press.
                true
            }
        }
        selectionView.visibility = if (contact.isSelectionEnabled) View.VISIBLE else View.GONE
        // The checkbox follows isSelected even while it is hidden.
        selectionView.isChecked = contact.isSelected
    }

    /**
     * Here the views are set to INVISIBLE rather than GONE, so they keep their layout space while
     * the row is blank.
     */
    fun clear() {
        Glide.with(rootView).clear(profileAvatar)
        // This shows the placeholder color until the next bind clears it.
        profileAvatar.setImageResource(R.color.profile_picture_background)
        profileInitial.visibility = View.INVISIBLE
        profileGroupIcon.visibility = View.INVISIBLE
        profileInitial.text = ""
        displayName.text = ""
        alias.text = ""
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
