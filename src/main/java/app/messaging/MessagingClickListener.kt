/*
 * Handles clicks on the messaging screen through the activity's presenter; kinds 0 and 1 both open
 * the conversation details.
 */
package app.messaging

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity

class MessagingClickListener(
    val activity: CsgMessagingActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.getPresenter().openConversationDetails()
            1 -> activity.getPresenter().openConversationDetails()
            else -> {
                activity.getPresenter().run {
                    // Any other kind first leaves selection mode by clearing the selected
                    // conversation items, and only when no selection is active does it post a
                    // request to clear the input.
                    if (selectionPresenter.isSelectionMode) {
                        selectionPresenter.clearSelection(conversationItems)
                    } else {
                        getParameters().clearInputRequested.postValue(true)
                    }
                }
            }
        }
    }
}
