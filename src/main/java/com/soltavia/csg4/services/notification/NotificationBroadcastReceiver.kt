/*
 * Handles notification button broadcasts. The only action it handles is "ACTION_ANSWER_CALL",
 * which ends the current call through CallService. Any other action is ignored.
 */
package com.soltavia.csg4.services.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.soltavia.csg4.services.call.CallService
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.get

class NotificationBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    // resolved on first use: Android may create the receiver before the application has started Koin
    private val callService by lazy { get<CallService>() }

    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction("ACTION_ANSWER_CALL")
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        when (intent.action) {
            "ACTION_ANSWER_CALL" -> {
                Logger.log(NotificationBroadcastReceiver::class.java, "Call update: hangup button clicked on notification broadcast")
                // The safe call does nothing when no call is active.
                callService.currentCall?.hangUp()
            }
        }
    }
}
