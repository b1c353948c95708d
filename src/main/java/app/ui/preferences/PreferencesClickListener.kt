/*
 * Handles clicks on the preferences settings screen by mode. Mode 0 finishes the activity. Other
 * modes build an explicit Intent for a sub-screen and set it on the presenter's activity result
 * event, so no screen is started here.
 */
package app.ui.preferences

import android.content.Intent
import android.view.View
import com.soltavia.csg4.modules.settings.preferences.PreferencesSettingsActivity
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityActivity

class PreferencesClickListener(
    val activity: PreferencesSettingsActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 1 goes to automatic download and mode 0 finishes. Every other mode, such as 2 or
        // -1, goes to media quality.
        when (mode) {
            1 -> {
                activity.preferencesPresenter.let { presenter ->
                    AutomaticDownloadActivity::class.let { activityClass ->
                        presenter.parameters.activityResultEvent.setValue(
                            (Intent(
                                activity,
                                activityClass.java
                            ) to null)
                        )
                    }
                }

            }

            0 -> activity.finish()
            else -> {
                activity.preferencesPresenter.let { presenter ->
                    MediaQualityActivity::class.let { activityClass ->
                        presenter.parameters.activityResultEvent.setValue(
                            (Intent(
                                activity,
                                activityClass.java
                            ) to null)
                        )
                    }
                }
            }
        }
    }
}
