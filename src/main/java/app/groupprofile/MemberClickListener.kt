/*
 * Forwards a click on a group member row to the view holder's clickListener along with the member.
 * The flag passed with the member is true for kind 0 or 1 and false for any other kind.
 */
package app.groupprofile

import android.view.View
import com.soltavia.csg4.modules.group_profile.member_list.CsgGroupMemberViewHolder
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

class MemberClickListener(
    val viewHolder: CsgGroupMemberViewHolder,
    val member: CsgGroupMemberDTO,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                viewHolder.clickListener.invoke(member, true)
            }
            1 -> {
                viewHolder.clickListener.invoke(member, true)
            }
            else -> {
                viewHolder.clickListener.invoke(member, false)
            }
        }
    }
}
