/*
 * Adapts a Kotlin function reference to the Consumer interface, handing each GSMCallState, null
 * included, straight to that function.
 */
package app.audio

import com.prireto.sc3.commons.Consumer
import com.prireto.sc3.rtstack.GSMCallState
import kotlin.reflect.KFunction

class CallStateConsumer(
    @JvmField val function: KFunction<*>,
    @JvmField val index: Int
) : Consumer<GSMCallState> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(state: GSMCallState?) {
        (function as Function1<GSMCallState?, *>).invoke(state)
    }
}
