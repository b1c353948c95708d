/*
 * Forwards a long press on an audio message to the shared onLongClick callback. It returns true so
 * the view treats the long press as handled.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO

class AudioMessageLongClickListener(
    @JvmField val listeners: CsgMessagingItemListeners,
    @JvmField val audioMessage: CsgAudioMessageDTO,
    @JvmField val index: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        listeners.onLongClick.invoke(audioMessage)
        return true
    }
}
