/*
 * Forwards a click on an audio message to the shared item callbacks. Index 1 reports a background
 * click, and any other index reports an audio click.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO

class AudioMessageClickListener(
    @JvmField val listeners: CsgMessagingItemListeners,
    @JvmField val audioMessage: CsgAudioMessageDTO,
    @JvmField val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            1 -> listeners.onBackgroundClick.invoke(audioMessage)
            else -> listeners.onAudioClick.invoke(audioMessage)
        }
    }
}
