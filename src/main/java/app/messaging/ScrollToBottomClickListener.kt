/*
 * Handles the scroll-to-bottom button. Kind 0 posts a refresh request through the presenter's
 * parameters, and any other kind asks the scroll presenter for a smooth scroll to position 0.
 */
package app.messaging

import android.view.View
import com.soltavia.csg4.modules.messaging.presenters.CsgMessagingPresenter
import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollRequestType

class ScrollToBottomClickListener(
    val presenter: CsgMessagingPresenter,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> presenter.getParameters().refreshRequested.setValue(Unit)
            else -> {
                presenter.scrollPresenter.emitScrollRequest(0, MessagingScrollRequestType.SMOOTH)
            }
        }
    }
}
