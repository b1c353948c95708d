/*
 * Holds the views of one group member row, looked up once when the row is inflated, plus the two
 * click lambdas that CsgGroupMemberAdapter calls when binding. Private storage and user details
 * come through Koin injection as Lazy values. They are therefore resolved on the first .value
 * access during binding rather than at construction.
 */
package com.soltavia.csg4.modules.group_profile.member_list

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.RoundedImageView
import com.prireto.sc3.R
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgGroupMemberViewHolder(
    itemView: View,
    val clickListener: (CsgGroupMemberDTO, Boolean) -> Unit,
    val longClickListener: (CsgGroupMemberDTO) -> Unit
) : RecyclerView.ViewHolder(itemView), KoinComponent {

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    val privateStorage: Lazy<PrivateStorage> = inject()
    val groupMemberRootLayout: ConstraintLayout =
        itemView.findViewById(R.id.group_member_root_layout)
    val profileAvatar: RoundedImageView = itemView.findViewById(R.id.profile_avatar)
    val defaultAvatarContainer: FrameLayout =
        itemView.findViewById(R.id.default_avatar_container)
    val profileInitial: TextView = itemView.findViewById(R.id.profile_initial)
    val groupMemberName: TextView = itemView.findViewById(R.id.group_member_name)
    val adminTag: TextView = itemView.findViewById(R.id.group_member_admin_tag)
    val contactIcon: ImageView = itemView.findViewById(R.id.contact_icon)
    val securityInfoIcon: ImageView = itemView.findViewById(R.id.security_info_icon)
    /**
     * The adapter reads both injected values to recognise the current user's row, through
     * different sources: USER_UID from privateStorage and getUserUid() from this object.
     */
    val userDetails: Lazy<UserDetails> = inject()
}
