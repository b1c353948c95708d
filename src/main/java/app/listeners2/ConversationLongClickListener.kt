/*
 * Passes a long press on a conversation row to the holder's itemLongClickListener with the
 * conversation's own id, not its contact id. Both kinds behave the same way and return true, so
 * the press is consumed and no click follows.
 */
package app.listeners2

import android.view.View
import com.soltavia.csg4.modules.conversations.CsgConversationsViewHolder
import com.soltavia.csg4.services.conversation.CsgConversation

internal class ConversationLongClickListener(private val holder: CsgConversationsViewHolder, private val conversation: CsgConversation, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (kind) {
            0 -> {
                holder.itemLongClickListener.invoke(conversation.id)
                return true
            }
            else -> {
                holder.itemLongClickListener.invoke(conversation.id)
                return true
            }
        }
    }
}
