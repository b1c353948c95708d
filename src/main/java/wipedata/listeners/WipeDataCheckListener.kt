/*
 * Forwards switch changes on the wipe data settings screen to the presenter, choosing by
 * DEFAULT_ARG: 0 sets only the calls selection, and any other value sets both calls and messages
 * to the new checked state.
 */
package wipedata.listeners

import android.widget.CompoundButton
import com.soltavia.csg4.modules.settings.security.wipe_data.WipeDataSettingsActivity

class WipeDataCheckListener(
    val activity: WipeDataSettingsActivity,
    val DEFAULT_ARG: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (DEFAULT_ARG) {
            0 -> {
                val presenter = activity.wipeDataPresenter
                presenter.setCallsSelected(isChecked)
            }
            else -> {
                // The secondary switch also sets the primary one to the same state
                val presenter = activity.wipeDataPresenter
                presenter.setCallsSelected(isChecked)
                presenter.setMessageSelected(isChecked)
            }
        }
    }
}
