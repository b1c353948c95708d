/*
 * Starts a drag of a codec row when a touch goes down on a row whose checkbox is checked, so only
 * selected codecs can be dragged.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.View
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsRecyclerViewAdapter
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsViewHolder

class CodecTouchListener(
    val adapter: AudioCodecsRecyclerViewAdapter,
    val holder: AudioCodecsViewHolder
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Action 0 is MotionEvent's down action. Every touch is still passed on as a click, and
        // its result is returned.
        if (motionEvent.action == 0 && holder.codecCheckBox.isChecked) {
            adapter.startDragListener.onStartDrag(holder)
        }
        return view.performClick()
    }

}
