/*
 * When run, applies a scroll request to the messages list through its LinearLayoutManager. NORMAL
 * jumps to the position using the request's offset, SNAP_TOP jumps to the position using an offset
 * derived from the list height, and SMOOTH animates to the position.
 */
package app.messaging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollRequest
import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollRequestType
import com.prireto.sc3.R
import kotlin.math.roundToInt

class ScrollRunnable(
    val activity: CsgMessagingActivity,
    val request: MessagingScrollRequest
) : Runnable {

    override fun run() {
        val messagesList = activity.findViewById<RecyclerView>(R.id.messages_list).layoutManager
        // The cast throws if the messages list uses a layout manager other than
        // LinearLayoutManager.
        val linearLayoutManager = messagesList as LinearLayoutManager
        when (request.type) {
            MessagingScrollRequestType.NORMAL -> {
                linearLayoutManager.scrollToPositionWithOffset(request.position, request.offset)
            }
            // Example: a list 1200 pixels high at density 2.0 gives an offset of 1200 - 68 = 1132
            // pixels. The request's own offset is ignored here.
            MessagingScrollRequestType.SNAP_TOP -> {
                // Offset from the list height, minus 34dp in pixels
                linearLayoutManager.scrollToPositionWithOffset(
                    request.position,
                    activity.findViewById<RecyclerView>(R.id.messages_list).height -
                        (activity.resources.displayMetrics.density * 34f).roundToInt()
                )
            }
            MessagingScrollRequestType.SMOOTH -> {
                val v = activity.findViewById<RecyclerView>(R.id.messages_list)
                linearLayoutManager.smoothScrollToPosition(v, null, request.position)
            }
        }
    }
}
