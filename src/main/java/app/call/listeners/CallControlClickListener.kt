/*
 * Handles clicks on the call screen controls and the call banner, choosing the behaviour from the
 * action code given at construction rather than from the clicked view. Codes 0 to 13 expect a
 * CsgCallActivity and act through its presenter: hang up, raise the hang-up event, or append one
 * keypad character. Any other code expects a CallBanner and reopens the screen for its current
 * call.
 */
package app.call.listeners

import android.view.View
import com.soltavia.csg4.modules.call.CallBanner
import com.soltavia.csg4.modules.call.CsgCallActivity
import com.soltavia.csg4.modules.call.CsgCallPresenter
import com.soltavia.csg4.services.call.isPendingCall
import com.prireto.sc3.logging.Logger

/**
 * Click listeners for the call screen controls and the call banner.
 */
class CallControlClickListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A target of the wrong type for its code fails the cast with ClassCastException at click
        // time.
        when (action) {
            0 -> {
                val presenter = (target as CsgCallActivity).callPresenter
                val parameters = presenter.getParameters()
                // The screen is refreshed before the hang-up request, so it updates even if
                // hanging up takes time.
                parameters.notifyObserver()
                Logger.log(CsgCallPresenter::class.java, "Call update: hangup button clicked on voice call screen")
                // With no current call nothing is hung up, though the refresh above has already
                // run.
                presenter.callService.currentCall?.hangUp()
            }
            1 -> (target as CsgCallActivity).callPresenter.getParameters().hangUpEvent.value = Unit
            // Codes do not follow keypad order: 2 appends "1", 3 appends "*", 4 appends "#", and 5
            // to 13 append "2" through "9" and then "0".
            2 -> (target as CsgCallActivity).callPresenter.appendDigits("1")
            3 -> (target as CsgCallActivity).callPresenter.appendDigits("*")
            4 -> (target as CsgCallActivity).callPresenter.appendDigits("#")
            5 -> (target as CsgCallActivity).callPresenter.appendDigits("2")
            6 -> (target as CsgCallActivity).callPresenter.appendDigits("3")
            7 -> (target as CsgCallActivity).callPresenter.appendDigits("4")
            8 -> (target as CsgCallActivity).callPresenter.appendDigits("5")
            9 -> (target as CsgCallActivity).callPresenter.appendDigits("6")
            10 -> (target as CsgCallActivity).callPresenter.appendDigits("7")
            11 -> (target as CsgCallActivity).callPresenter.appendDigits("8")
            12 -> (target as CsgCallActivity).callPresenter.appendDigits("9")
            13 -> (target as CsgCallActivity).callPresenter.appendDigits("0")
            else -> {
                val callService = (target as CallBanner).callService
                val currentCall = callService.currentCall
                // Without a current call the banner click does nothing.
                currentCall?.let {
                    val activityStarter = callService.callActivityStarter
                    // A pending call reopens the incoming-call screen through its PendingIntent;
                    // any other call goes through startCall.
                    if (currentCall.isPendingCall) {
                        activityStarter.getOpenCsgIncomingCallActivityIntentPendingIntent().send()
                    } else {
                        activityStarter.startCall(currentCall)
                    }
                }
            }
        }
    }

}
