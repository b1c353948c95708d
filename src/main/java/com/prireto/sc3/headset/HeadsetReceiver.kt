/*
 * Tracks headset plugging from broadcasts and publishes each change through an event dispatcher.
 * onReceive maps the intent's state extra to a CsgHeadsetState. Only when that differs from the
 * stored state does it log it, store it and dispatch it, so repeated broadcasts with the same
 * state reach no subscriber.
 */
package com.prireto.sc3.headset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.CsgSimpleEventDispatcherRegistrator
import com.prireto.sc3.logging.Logger

import org.koin.core.KoinComponent
import org.koin.core.inject

class HeadsetReceiver : BroadcastReceiver(), KoinComponent {

    val contextLazy = inject<Context>()
    val dispatcher = CsgSimpleEventDispatcher<CsgHeadsetState>()

    /**
     * Because this starts as UNPLUGGED, a first broadcast reporting unplugged is not dispatched.
     */
    private var state: CsgHeadsetState = CsgHeadsetState.UNPLUGGED

    /**
     * This exposes the same dispatcher through its registrator type.
     */
    val registrator: CsgSimpleEventDispatcherRegistrator<CsgHeadsetState> = dispatcher

    val isPlugged: Boolean
        get() = CsgHeadsetState.PLUGGED === state

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action == Intent.ACTION_HEADSET_PLUG) {
            // A missing extra defaults to 0, which maps to UNPLUGGED. An id of 1 gives PLUGGED,
            // and an unknown id such as 2 also gives UNPLUGGED.
            val newState = intent!!.getIntExtra("state", 0).let { id ->
                CsgHeadsetState.getCsgHeadsetStateById(id)
            }

            if (newState !== this.state) {
                Logger.log(HeadsetReceiver::class.java, "headset state: $newState")
                this.state = newState
                dispatcher.dispatch(newState)
            }
        }
    }
}
