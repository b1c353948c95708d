/*
 * Handles a long press on a group member row by playing long-press haptic feedback and passing the
 * member to the view holder's longClickListener. Every kind takes the same path and reports the
 * press as handled.
 */
package app.groupprofile

import android.view.HapticFeedbackConstants
import android.view.View
import com.soltavia.csg4.modules.group_profile.member_list.CsgGroupMemberViewHolder
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

class MemberLongClickListener(
    val viewHolder: CsgGroupMemberViewHolder,
    val member: CsgGroupMemberDTO,
    val kind: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                viewHolder.longClickListener.invoke(member)
                // Returning true consumes the long press, so Android does not also deliver a plain
                // click when the finger lifts.
                true
            }
            1 -> {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                viewHolder.longClickListener.invoke(member)
                true
            }
            else -> {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                viewHolder.longClickListener.invoke(member)
                true
            }
        }
    }
}
