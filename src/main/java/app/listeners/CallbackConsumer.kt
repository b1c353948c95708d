/*
 * Bridges a Consumer to a one-argument Kotlin callback, casting the incoming value to the type
 * each mode expects before passing it on.
 */
package app.listeners

import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.CsgSoundOutputType
import com.prireto.sc3.commons.Consumer

class CallbackConsumer(
    private val callback: Function1<Any?, Unit>,
    private val mode: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (mode) {
            // Mode 0 casts to a non-null Boolean, so a null value throws; modes 1 and 2 expect a
            // nullable CsgSoundOutputType and all other modes a nullable CsgCallState.
            0 -> callback.invoke(value as Boolean)

            1 -> callback.invoke(value as CsgSoundOutputType?)

            2 -> callback.invoke(value as CsgSoundOutputType?)

            3 -> callback.invoke(value as CsgCallState?)

            4 -> callback.invoke(value as CsgCallState?)

            5 -> callback.invoke(value as CsgCallState?)

            else -> callback.invoke(value as CsgCallState?)
        }
    }
}
