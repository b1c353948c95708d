/*
 * Keeps an in-call banner on whichever activity is current. Outside the call screen it shows the
 * call's duration or state, and on the call screen or while inactive it is hidden. start marks the
 * banner active and launches a loop that calls refresh every second. refresh hands the current
 * activity to updateBanner, which applies the view changes in launched coroutines. Lookup failures
 * are swallowed and retried on the next tick.
 */
package com.soltavia.csg4.modules.call

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.utils.CsgUtils
import com.soltavia.csg4.utils.StringProvider
import com.prireto.sc3.MainApplication
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CallBanner: CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    /**
     * The scope's own Job is what start's cancelChildren clears, which stops the previous refresh
     * loop.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()
    val callService: CallService by inject()
    private val stringProvider: StringProvider by inject()

    var active = false

    fun start() {
        active = true
        // Cancels the previous loop and any pending banner updates, so repeated start calls do not
        // stack loops.
        coroutineContext.cancelChildren()
        launch {
            while (true) {
                refresh()
                delay(1000)
            }
        }
        refresh()
    }

    private fun getCallDurationText(): String {
        // Throws when no call exists. updateBanner's catch swallows it, so the last shown text
        // stays in place.
        val call = callService.currentCall ?: throw IllegalStateException("No active call")
        return  when (call.state) {
            // Elapsed time shows only while IN_CALL, and every other state shows its state string.
            CsgCallState.IN_CALL -> CsgUtils.formatDuration(call.durationSeconds)
            else -> stringProvider.getString(CsgUtils.getCallStateResId(call.state))
        }
    }

    fun updateBanner(activity: Activity) {
        // On the call screen, or once inactive, the banner is hidden instead.
        if (active && activity !is CsgCallActivity) {
            launch {
                try {
                    val banner = activity.findViewById<View>(R.id.action_bar_toolbar_call)
                    banner?.visibility = View.VISIBLE

                    banner?.setOnClickListener { view ->
                        view.context.startActivity(Intent(view.context, CsgCallActivity::class.java))
                    }

                    val durationText = activity.findViewById<TextView>(R.id.action_bar_toolbar_call_duration)
                    durationText?.text = getCallDurationText()
                } catch (e: Exception) {
                    // Ignored, the banner is updated again on the next refresh
                }
            }
        } else {
            launch {
                try {
                    val banner = activity.findViewById<View>(R.id.action_bar_toolbar_call)
                    banner?.visibility = View.GONE
                } catch (e: Exception) {
                    // Ignored, the banner is updated again on the next refresh
                }
            }
        }
    }

    fun refresh() {
        MainApplication.currentActivity?.let { updateBanner(it) }
    }
}
