/*
 * Routes every click to one of many actions, chosen by the integer kind fixed when the listener is
 * built, with target giving the object the action runs on. target is untyped and cast inside each
 * branch, so kind and target type must match, or the click throws ClassCastException. Kind 0
 * toggles password visibility on an EditTextLayout, and kind 1 runs a stored no-argument function.
 * Kinds 2, 5 and 8 fire a callback or event held by a fragment or parameter object. The remaining
 * kinds close an activity, either directly or through its back handling.
 */
package app.animation

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.conversations.CsgConversationsFragment
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity
import com.soltavia.csg4.modules.import_backup.steps.file.CsgImportBackupFileFragment
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.modules.pbx.extensions.PbxAddExtensionActivity
import com.soltavia.csg4.modules.settings.SettingsParameters
import com.soltavia.csg4.modules.settings.about.advanced_information.AdvancedInformationActivity
import com.soltavia.csg4.modules.settings.about.privacy_policy.PrivacyPolicyActivity
import com.soltavia.csg4.modules.settings.about.terms_and_conditions.TermsAndConditionsActivity
import com.soltavia.csg4.modules.settings.about.third_party_license_information.ThirdPartyLicenseInformationActivity
import com.soltavia.csg4.modules.settings.advanced.AdvancedSettingsActivity
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.DtmfMethodActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites.SrtpCipherSuitesActivity
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsCertificateValidationActivity
import com.soltavia.csg4.modules.settings.backup.BackupSettingsActivity
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.CallTonesActivity
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.MessageTonesActivity
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityActivity
import com.soltavia.csg4.modules.settings.security.SecuritySettingsActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.KillCodeSettingsActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsActivity
import com.soltavia.csg4.modules.settings.security.wipe_data.WipeDataSettingsActivity
import com.soltavia.csg4.modules.settings.troubleshooting.faq.FaqActivity
import com.soltavia.csg4.modules.settings.troubleshooting.feature_suggest.FeatureSuggestActivity
import com.soltavia.csg4.modules.settings.troubleshooting.report_problem.ReportProblemActivity
import com.soltavia.csg4.modules.settings.troubleshooting.send_feedback.SendFeedbackActivity
import com.prireto.sc3.R

/** Click dispatcher; called on the UI thread. [kind] selects the handler branch. */
public class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The view argument is ignored; only target and kind decide what happens, so one instance
     * always performs the same action.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val el = target as EditTextLayout
                // Both checks compare against the shared singleton instances. If editText is null,
                // or its transformation is neither method (for example a custom one), neither
                // branch matches and the click does nothing.
                if (el.editText?.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                    // The eye icon's selected state mirrors visibility: unselected while the text
                    // is masked.
                    el.editText?.transformationMethod = PasswordTransformationMethod.getInstance()
                    (el.findViewByIdCached(R.id.eye_icon) as ImageView).isSelected = false
                } else if (el.editText?.transformationMethod == PasswordTransformationMethod.getInstance()) {
                    // Going the other way, the text is unmasked and the icon is marked selected.
                    el.editText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    (el.findViewByIdCached(R.id.eye_icon) as ImageView).isSelected = true
                }
            }
            1 -> {
                // target must be a no-argument function; any other object fails this cast on
                // click.
                val onClick = target as () -> Unit
                onClick()
            }
            2 -> {
                val fragment = target as CsgConversationsFragment
                // Assigning Unit signals a clear-search request; the value itself carries no data,
                // only the act of setting it matters.
                fragment.conversationsPresenter.parameters.clearSearchEvent.value = Unit
            }
            3 -> {
                val activity = target as CsgExportBackupActivity
                activity.finish()
            }
            4 -> {
                val activity = target as CsgImportBackupActivity
                activity.finish()
            }
            5 -> {
                val fragment = target as CsgImportBackupFileFragment
                // The !! throws NullPointerException if the choose-file callback has not been set
                // before the user clicks.
                fragment.parameters.onChooseFileClick!!.invoke()
            }
            6 -> {
                val activity = target as CsgMediaGalleryActivity
                activity.finish()
            }
            7 -> {
                val activity = target as PbxAddExtensionActivity
                activity.finish()
            }
            8 -> {
                val params = target as SettingsParameters
                // Unlike kind 5, this listener is invoked without a null check.
                params.connectionClickListener.invoke()
            }
            9 -> {
                val activity = target as AdvancedInformationActivity
                activity.finish()
            }
            10 -> {
                val activity = target as PrivacyPolicyActivity
                activity.finish()
            }
            11 -> {
                val activity = target as TermsAndConditionsActivity
                activity.finish()
            }
            12 -> {
                val activity = target as ThirdPartyLicenseInformationActivity
                activity.finish()
            }
            13 -> {
                val activity = target as AdvancedSettingsActivity
                activity.finish()
            }
            14 -> {
                val activity = target as DtmfMethodActivity
                activity.finish()
            }
            15 -> {
                val activity = target as SrtpCipherSuitesActivity
                // Kinds 15, 18 and 19 go through onBackPressed rather than finish, so any back
                // handling those activities define runs before they close.
                activity.onBackPressed()
            }
            16 -> {
                val activity = target as TlsCertificateValidationActivity
                activity.finish()
            }
            17 -> {
                val activity = target as BackupSettingsActivity
                activity.finish()
            }
            18 -> {
                val activity = target as CallTonesActivity
                activity.onBackPressed()
            }
            19 -> {
                val activity = target as MessageTonesActivity
                activity.onBackPressed()
            }
            20 -> {
                val activity = target as AutomaticDownloadActivity
                activity.finish()
            }
            21 -> {
                val activity = target as MediaQualityActivity
                activity.finish()
            }
            22 -> {
                val activity = target as SecuritySettingsActivity
                activity.finish()
            }
            23 -> {
                val activity = target as KillCodeSettingsActivity
                activity.finish()
            }
            24 -> {
                val activity = target as PinLockSettingsActivity
                activity.finish()
            }
            25 -> {
                val activity = target as WipeDataSettingsActivity
                activity.finish()
            }
            26 -> {
                val activity = target as FaqActivity
                activity.finish()
            }
            27 -> {
                val activity = target as FeatureSuggestActivity
                activity.finish()
            }
            28 -> {
                val activity = target as ReportProblemActivity
                // Kinds 3, 4, 6, 7, 9 to 14, 16, 17 and 20 to 28 all close their activity directly
                // with finish.
                activity.finish()
            }
            else -> {
                // The else branch catches kind 29 and also any other unlisted value, negative ones
                // included, so a wrong kind surfaces as a failed cast here.
                val activity = target as SendFeedbackActivity
                activity.finish()
            }
        }
    }
}
