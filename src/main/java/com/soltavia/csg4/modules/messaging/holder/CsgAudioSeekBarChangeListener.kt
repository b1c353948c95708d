/*
 * Forwards seek bar moves on an audio message to the messaging listeners, passing the message and
 * the new progress value, so seeking is handled outside the row.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.widget.SeekBar

import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO

class CsgAudioSeekBarChangeListener(
    val listeners: CsgMessagingItemListeners,
    val dto: CsgAudioMessageDTO
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set from code also triggers this callback, so only drags by the user are
        // forwarded.
        if (fromUser) {
            listeners.onAudioBarClick(dto, progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
