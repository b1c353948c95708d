/*
 * Forwards a long press on a text message to the shared onLongClick callback. It returns true so
 * the view treats the long press as handled.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO

class TextMessageLongClickListener(
    @JvmField val listeners: CsgMessagingItemListeners,
    @JvmField val textMessage: CsgTextMessageDTO,
    @JvmField val index: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        listeners.onLongClick.invoke(textMessage)
        return true
    }
}
