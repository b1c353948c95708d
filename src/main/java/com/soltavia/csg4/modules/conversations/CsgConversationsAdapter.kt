package com.soltavia.csg4.modules.conversations

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.ConversationClickListener
import app.listeners2.ConversationLongClickListener
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.services.conversation.CsgConversation
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.MainApplication
import com.prireto.sc3.storage.dao.DbContactStatus

class CsgConversationsAdapter(private val onItemClick: (Long) -> Unit,
                              private val onAvatarClick: (Long) -> Unit,
                              private val onSecurityInfoClick: (Long) -> Unit) : PagedListAdapter<CsgConversation, RecyclerView.ViewHolder>(CsgDiffUtilCallback) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.csg_conversation_item, parent, false)

        return CsgConversationsViewHolder(onItemClick, onAvatarClick, onSecurityInfoClick, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cH = holder as CsgConversationsViewHolder
        getItem(position)?.let { item ->
            val securityInfo = item.securityInfo
            val securityIcon = securityInfo?.icons?.tintRes?.let{cH.rootView.context.getDrawable(it)}
            val securityText = securityInfo?.title?.let { MainApplication.context.getString(it) }

            val isContact = !DbContactStatus.isNotContact(item.contactStatus) && !DbContactStatus.isRemoved(item.contactStatus)
            cH.securityInfoIcon.visibility = if (isContact) View.VISIBLE else View.GONE
            if(isContact) {
                cH.profileAvatar.backgroundTintList =
                        ColorStateList.valueOf(cH.avatarBackgroundColor)
                cH.conversationLayout.setBackgroundColor(cH.primaryBackgroundColor)
                cH.profileGroupIcon.setColorFilter(cH.defaultIconColor)
                cH.profileInitial.setTextColor(cH.avatarTextColor)
                cH.displayName.setTextColor(cH.conversationTitleColor)
                cH.previewText.setTextColor(cH.previewTextColors)
            } else {
                cH.profileAvatar.backgroundTintList =
                        ColorStateList.valueOf(cH.disabledAvatarBackgroundColor)
                cH.conversationLayout.setBackgroundColor(cH.disabledContactBackgroundColor)
                cH.profileGroupIcon.setColorFilter(cH.disabledAvatarIconColor)
                cH.profileInitial.setTextColor(cH.disabledAvatarIconColor)
                cH.displayName.setTextColor(cH.disabledAliasTextColor)
                cH.previewText.setTextColor(cH.disabledAliasTextColor)
            }

            cH.displayName.text = item.displayName

            val counter = item.unreadMsg
            cH.counterText.text = if (counter < 100) {
                    (counter).toString()
                } else {
                    MainApplication.context.getText(R.string.ninety_nine_plus)
            }

            cH.timestampText.text = CsgUtils.formatRelativeDate(
                                            item.timestamp, R.string.default_date_format)

            cH.previewText.text = item.preview ?: ""

            cH.securityInfoIcon.setImageDrawable(securityIcon)
            cH.securityInfoIcon.contentDescription = securityText

            cH.mutedIcon.visibility = if (item.isMuted) View.VISIBLE else View.GONE
            cH.counterText.visibility = if (counter > 0) View.VISIBLE else View.GONE

            // reset values to trigger recomputing and bind new, filled avatar circle
            cH.profileAvatar.setImageDrawable(null)
            cH.profileInitial.text = item.displayName.initials()
            cH.profileGroupIcon.visibility = if(item.isGroup) View.VISIBLE else View.GONE
            cH.profileInitial.visibility = if(item.isGroup) View.GONE else View.VISIBLE
            Glide.with(cH.rootView).loadEncrypted(
                    item.avatarUri,
                    item.avatarKeyMaterial)
                    .withFallbackView(cH.defaultAvatarContainer)
                    .into(cH.profileAvatar)
            cH.conversationLayout.setOnClickListener(ConversationClickListener(cH, item, 0))
            cH.conversationLayout.setOnLongClickListener(ConversationLongClickListener(cH, item, 0))
            cH.inactiveLayout.setOnClickListener(ConversationClickListener(cH, item, 1))
            cH.inactiveLayout.setOnLongClickListener(ConversationLongClickListener(cH, item, 1))
            cH.pictureLayout.setOnClickListener(ConversationClickListener(cH, item, 2))
        } ?: run {
            Glide.with(cH.rootView).clear(cH.profileAvatar)
            cH.profileAvatar.setImageResource(R.color.profile_picture_background)
            cH.profileInitial.visibility = View.INVISIBLE
            cH.profileGroupIcon.visibility = View.INVISIBLE
            cH.profileInitial.text = ""
            cH.inactiveLayout.visibility = View.INVISIBLE
            cH.mutedIcon.visibility = View.INVISIBLE
            cH.counterText.visibility = View.INVISIBLE
            cH.displayName.text = ""
            cH.counterText.text = ""
            cH.timestampText.text = ""
            cH.previewText.text = ""
        }
    }
}
