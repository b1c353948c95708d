/*
 * Handles the buttons of the call rating prompt: code 0 posts an event asking for the preferences
 * settings screen and then dismisses the dialog, and any other code only dismisses it. The clicked
 * button index is ignored.
 */
package rating

import android.content.DialogInterface
import android.content.Intent
import com.soltavia.csg4.modules.call.rating.CsgCallRatingPresenter
import com.soltavia.csg4.modules.settings.preferences.PreferencesSettingsActivity

/**
 * Call rating prompt dialog click listeners.
 */
class RatingPromptClickListener(private val presenter: CsgCallRatingPresenter, private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                // The event carries a pair of the Intent and null.
                presenter.getParameters().activityResultEvent.value = Intent(
                        presenter.context,
                        PreferencesSettingsActivity::class.java
                ) to null
                presenter.dismissDialog()
            }
            else -> presenter.dismissDialog()
        }
    }

}
