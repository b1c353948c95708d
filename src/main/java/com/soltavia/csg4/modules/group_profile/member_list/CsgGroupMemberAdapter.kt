/*
 * Binds group members to RecyclerView rows held by CsgGroupMemberViewHolder. The caller assigns
 * members and securityInfo and must notify the adapter itself, since these plain setters do not;
 * the single securityInfo applies to every row. Each bind sets the name, admin tag and contact
 * icon, and rewires taps and long presses on the avatar, initials and row to the constructor's
 * lambdas. It then starts an encrypted avatar load that falls back to defaultAvatarContainer.
 */
package com.soltavia.csg4.modules.group_profile.member_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.MainApplication
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

class CsgGroupMemberAdapter(
    private val clickListener: (CsgGroupMemberDTO, Boolean) -> Unit,
    private val longClickListener: (CsgGroupMemberDTO) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var securityInfo: CsgSecurityInfo? = null
    var members: List<CsgGroupMemberDTO> = emptyList()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = members.size

    /**
     * Ids must be unique within members, because stable ids are enabled in init.
     */
    override fun getItemId(position: Int) = members[position].id

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as CsgGroupMemberViewHolder
        val groupMember = members[position]
        val securityInfoIcons = securityInfo

        // The current user's row, found by matching PrivateKey.USER_UID, shows
        // CsgUtils.getUserDisplayName(); the initials below still use the stored displayName.
        viewHolder.groupMemberName.text = if (viewHolder.privateStorage.value
                .getString(PrivateKey.USER_UID) == groupMember.uid
        ) CsgUtils.getUserDisplayName() else groupMember.displayName

        viewHolder.adminTag.visibility = if (groupMember.isAdmin) View.VISIBLE else View.GONE

        viewHolder.contactIcon.setImageResource(
            if (groupMember.isAddContactAllowed) R.drawable.ic_add_contact_outline
            else R.drawable.ic_contact
        )
        // A null securityInfo or tint resource clears the icon and its description instead of
        // leaving a recycled row's values.
        viewHolder.securityInfoIcon.setImageDrawable(
            securityInfoIcons?.icons?.tintRes
                ?.let { ContextCompat.getDrawable(viewHolder.itemView.context, it) })
        viewHolder.securityInfoIcon.contentDescription = securityInfoIcons?.title
            ?.let { MainApplication.context.getString(it) }

        // Taps on the avatar and initials pass true and taps on the row pass false; long presses
        // return true to consume the event.
        viewHolder.profileInitial.setOnClickListener { viewHolder.clickListener(groupMember, true) }
        viewHolder.profileAvatar.setOnClickListener { viewHolder.clickListener(groupMember, true) }
        viewHolder.groupMemberRootLayout.setOnClickListener {
            viewHolder.clickListener(groupMember, false)
        }

        viewHolder.profileInitial.isLongClickable = true
        viewHolder.profileAvatar.isLongClickable = true
        viewHolder.groupMemberRootLayout.isLongClickable = true

        viewHolder.profileInitial.setOnLongClickListener {
            viewHolder.longClickListener(groupMember)
            true
        }
        viewHolder.profileAvatar.setOnLongClickListener {
            viewHolder.longClickListener(groupMember)
            true
        }
        viewHolder.groupMemberRootLayout.setOnLongClickListener {
            viewHolder.longClickListener(groupMember)
            true
        }

        val avatarPath =
            if (groupMember.uid == viewHolder.userDetails.value.getUserUid())
                // For the current user the path comes from private storage and must be set, since
                // !! throws on null; other members use avatarUri.
                viewHolder.userDetails.value.privateStorage.getString(PrivateKey.USER_AVATAR_PATH)!!
            else groupMember
                .avatarUri
        // The placeholder and initials are reset before loading, so a recycled row does not keep
        // showing the previous member's picture in the meantime.
        viewHolder.profileAvatar.setImageResource(R.color.profile_picture_background)
        viewHolder.profileInitial.text = groupMember.displayName.initials()

        Glide.with(viewHolder.itemView)
            .loadEncrypted(avatarPath, groupMember.avatarKeyMaterial)
            .withFallbackView(viewHolder.defaultAvatarContainer)
            .into(viewHolder.profileAvatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CsgGroupMemberViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.csg_group_member_items, parent, false),
        clickListener,
        longClickListener
    )
}
