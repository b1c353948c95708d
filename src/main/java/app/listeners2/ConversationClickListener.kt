/*
 * Routes a tap on a conversation row to the holder's callbacks with the conversation's contact id:
 * kinds 0 and 1 both call conversationListener, and any other kind calls profileListener.
 */
package app.listeners2

import android.view.View
import com.soltavia.csg4.modules.conversations.CsgConversationsViewHolder
import com.soltavia.csg4.services.conversation.CsgConversation

internal class ConversationClickListener(private val holder: CsgConversationsViewHolder, private val conversation: CsgConversation, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> holder.conversationListener.invoke(conversation.contactId)
            1 -> holder.conversationListener.invoke(conversation.contactId)
            else -> holder.profileListener.invoke(conversation.contactId)
        }
    }
}
