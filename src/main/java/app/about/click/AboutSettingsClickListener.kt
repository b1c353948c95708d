/*
 * Turns a click on one of the about-screen entries into a navigation request. The mode given at
 * construction picks the target screen, an explicit Intent for that screen is built against the
 * hosting activity, and the intent is published through the presenter's activityResultEvent as a
 * pair whose second element is null. Modes 0 through 3 open terms, privacy policy, third-party
 * licenses and advanced information, and any other mode finishes the activity instead. One
 * listener is bound per entry, so its mode never changes after construction.
 */
package app.about.click

import android.content.Intent
import android.view.View

import com.soltavia.csg4.modules.settings.about.AboutSettingsActivity
import com.soltavia.csg4.modules.settings.about.advanced_information.AdvancedInformationActivity
import com.soltavia.csg4.modules.settings.about.privacy_policy.PrivacyPolicyActivity
import com.soltavia.csg4.modules.settings.about.terms_and_conditions.TermsAndConditionsActivity
import com.soltavia.csg4.modules.settings.about.third_party_license_information.ThirdPartyLicenseInformationActivity

import kotlin.Pair

class AboutSettingsClickListener(private val activity: AboutSettingsActivity, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun onClick(view: View?) {
        when (mode) {
            DEFAULT_INDEX -> {
                // The presenter is read at click time, not at construction, so the listener uses
                // whichever presenter the activity holds when the click happens.
                val presenter = activity.presenter
                val navigation = presenter.getParameters().activityResultEvent
                val intent = Intent(activity, TermsAndConditionsActivity::class.java)
                navigation.setValue(Pair(intent, null))
            }
            1 -> {
                val presenter = activity.presenter
                val navigation = presenter.getParameters().activityResultEvent
                val intent = Intent(activity, PrivacyPolicyActivity::class.java)
                navigation.setValue(Pair(intent, null))
            }
            2 -> {
                val presenter = activity.presenter
                val navigation = presenter.getParameters().activityResultEvent
                val intent = Intent(activity, ThirdPartyLicenseInformationActivity::class.java)
                navigation.setValue(Pair(intent, null))
            }
            3 -> {
                val presenter = activity.presenter
                val navigation = presenter.getParameters().activityResultEvent
                val intent = Intent(activity, AdvancedInformationActivity::class.java)
                navigation.setValue(Pair(intent, null))
            }
            else -> activity.finish()
        }
    }
}
