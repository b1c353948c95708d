/*
 * Sends a click from a kill code entry view to the activity's presenter. The mode given at
 * construction picks the action or the digit. The listener keeps no state and reads the presenter
 * at each click.
 */
package app.dialog

import android.view.View
import com.soltavia.csg4.modules.settings.security.pin_lock.KillCodeConfigurationActivity

class KillCodeClickListener(
    val activity: KillCodeConfigurationActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The presenter holds the entry, its checks and the storing of the code.
        val presenter = activity.killCodePresenter
        // The modes are not in dial order. 0 confirms, 1 accepts, 3 clears and 4 goes back. Mode 2
        // is digit 1, and modes 5 to 12 are digits 2 to 9, so mode 7 gives "4". Any other mode,
        // such as 13 or -1, gives "0".
        when (mode) {
            0 -> presenter.onConfirm()
            1 -> presenter.onAcceptClicked()
            3 -> presenter.clearDialPadInput()
            4 -> presenter.onDialPadBackClicked()
            2 -> presenter.onDigit("1")
            5 -> presenter.onDigit("2")
            6 -> presenter.onDigit("3")
            7 -> presenter.onDigit("4")
            8 -> presenter.onDigit("5")
            9 -> presenter.onDigit("6")
            10 -> presenter.onDigit("7")
            11 -> presenter.onDigit("8")
            12 -> presenter.onDigit("9")
            else -> presenter.onDigit("0")
        }

    }

}
