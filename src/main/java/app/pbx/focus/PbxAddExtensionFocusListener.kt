/*
 * Forwards focus changes from the add-extension form to the presenter: mode 0 reports the name
 * field, every other mode reports the extension field, and hasFocus is passed through unchanged.
 */
package app.pbx.focus

import android.view.View
import com.soltavia.csg4.modules.pbx.extensions.PbxAddExtensionActivity

class PbxAddExtensionFocusListener(private val activity: PbxAddExtensionActivity, private val mode: Int) : View.OnFocusChangeListener {
    companion object {
        private const val DEFAULT_CODE = 0
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (mode) {
            DEFAULT_CODE -> activity.addExtensionPresenter.onNameFocusChanged(hasFocus)
            else -> activity.addExtensionPresenter.onExtensionFocusChanged(hasFocus)
        }
    }
}
