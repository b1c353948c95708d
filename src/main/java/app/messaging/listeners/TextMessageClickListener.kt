/*
 * Forwards a click on a text message to the onTextClick callback of the shared messaging item
 * listeners, passing the message bound at construction.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO

class TextMessageClickListener(
    @JvmField val listeners: CsgMessagingItemListeners,
    @JvmField val textMessage: CsgTextMessageDTO,
    @JvmField val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listeners.onTextClick.invoke(textMessage)
    }
}
