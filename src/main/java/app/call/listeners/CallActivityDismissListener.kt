package app.call.listeners

import android.content.DialogInterface
import com.soltavia.csg4.modules.call.CsgCallActivity

/**
 * Forwards a dialog dismissal on the call screen to the call parameters.
 */
class CallActivityDismissListener(private val activity: CsgCallActivity) : DialogInterface.OnDismissListener {

    /**
     * Any dismissal, whatever the dialog, emits the same hang-up event as control action 1.
     */
    override fun onDismiss(dialog: DialogInterface) {
        activity.callPresenter.getParameters().hangUpEvent.value = Unit
    }

}
