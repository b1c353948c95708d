/*
 * Holds one conversation row's child views and a set of resolved colors, so code that binds a row
 * can restyle it without repeating view or resource lookups. All lookups run once in the
 * constructor, and a recycled holder reuses them.
 */
package com.soltavia.csg4.modules.conversations

import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R
import com.makeramen.RoundedImageView
import com.prireto.sc3.R as Sc3R

/**
 * The three Long-taking callbacks are only stored as public properties; nothing in this class
 * calls them or attaches them to views.
 */
internal class CsgConversationsViewHolder(
    val profileListener: (Long) -> Unit,
    val conversationListener: (Long) -> Unit,
    val itemLongClickListener: (Long) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    companion object {
        private const val DEFAULT_INT_VALUE = 0

    }

    /**
     * Kept as a named property because the constructor parameter is not a property and would
     * otherwise be unreachable after construction.
     */
    val rootView = view

    /**
     * An id absent from the inflated layout gives null here, and the failure only appears when
     * that property is first dereferenced.
     */
    val conversationLayout = view.findViewById<ConstraintLayout>(Sc3R.id.conversation_layout)
    val profileAvatar = view.findViewById<RoundedImageView>(Sc3R.id.profile_avatar)
    val mutedIcon = view.findViewById<ImageView>(Sc3R.id.muted)
    val profileInitial = view.findViewById<TextView>(Sc3R.id.profile_initial)
    val profileGroupIcon = view.findViewById<ImageView>(Sc3R.id.profile_group_icon)
    val defaultAvatarContainer =
        view.findViewById<FrameLayout>(Sc3R.id.default_avatar_container)
    val displayName = view.findViewById<TextView>(Sc3R.id.display_name)
    val previewText = view.findViewById<TextView>(Sc3R.id.preview)
    /**
     * Read at construction, before any bind can recolor the preview, so the original color state
     * list stays available; a null previewText would throw here rather than later.
     */
    val previewTextColors: ColorStateList = previewText.textColors
    val counterText = view.findViewById<TextView>(Sc3R.id.counter)
    val timestampText = view.findViewById<TextView>(Sc3R.id.timestamp)
    val pictureLayout = view.findViewById<ConstraintLayout>(Sc3R.id.picture_layout)
    val inactiveLayout = view.findViewById<FrameLayout>(Sc3R.id.inactive_layout)
    val securityInfoIcon = view.findViewById<ImageView>(Sc3R.id.security_info_icon)

    /**
     * Each color is resolved through the row's context, so it follows that context's theme, and is
     * fetched once per holder rather than on every bind.
     */
    val avatarBackgroundColor = rootView.context.getColor(R.color.avatar_background_color)
    val defaultIconColor = rootView.context.getColor(R.color.default_icon_color)
    val avatarTextColor = rootView.context.getColor(R.color.avatar_text_color)
    val primaryBackgroundColor = rootView.context.getColor(R.color.primary_background_color)
    val disabledContactBackgroundColor = rootView.context.getColor(R.color.disabled_contact_background_color)
    val disabledAvatarBackgroundColor = rootView.context.getColor(R.color.disabled_avatar_background_color)
    val disabledAvatarIconColor = rootView.context.getColor(R.color.disabled_avatar_icon_color)
    val conversationTitleColor = rootView.context.getColor(R.color.conversation_item_title_color)
    val disabledAliasTextColor = rootView.context.getColor(R.color.disabled_alias_text_color)

}
