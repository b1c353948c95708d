/*
 * Lists the actions a group member's context menu offers, each tied to the string resource the
 * menu shows for it.
 */
package com.soltavia.csg4.modules.group_profile

import androidx.annotation.StringRes
import com.cellcrypt.federal.R
import com.prireto.sc3.views.Dialogs.ContextMenuOption

enum class CsgGroupMemberMenuOption(
    @StringRes private val resourceId: Int
) : ContextMenuOption {
    ADD_CONTACT(R.string.add_contact),
    OPEN_CONVERSATION(R.string.group_profile_open_conversation),
    VIEW_PROFILE(R.string.group_profile_view_peer_profile),
    REMOVE_MEMBER(R.string.group_profile_remove_member_title);

    /**
     * Each constant reports the resource id given to it above; for example, REMOVE_MEMBER gives
     * group_profile_remove_member_title.
     */
    override fun getDescriptionResource(): Int = resourceId

    companion object
}
