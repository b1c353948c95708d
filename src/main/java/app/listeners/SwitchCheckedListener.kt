/*
 * Forwards a switch's checked change to the CsgSwitch's checkedListener, if one is set; every mode
 * does the same, and the new checked state is not passed along.
 */
package app.listeners

import android.widget.CompoundButton
import com.soltavia.csg4.CsgSwitch

class SwitchCheckedListener(
    private val switchView: CsgSwitch,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> switchView.checkedListener?.invoke()

            else -> switchView.checkedListener?.invoke()
        }
    }
}
