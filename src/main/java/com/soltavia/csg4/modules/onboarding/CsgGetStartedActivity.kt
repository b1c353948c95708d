/*
 * Binds the onboarding "get started" screen to its presenter. Each observable field of the
 * parameters drives one widget: the loading overlay, the license text and checkbox, and whether
 * each of four action buttons is shown and enabled. Dialog and activity-launch events are passed
 * to CsgParameterUtils. User input flows back the other way: checkbox changes and button clicks
 * call typedPresenter. The observers and listeners are registered together in bindParameters.
 */
package com.soltavia.csg4.modules.onboarding

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setClickableText
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.MainApplication

class CsgGetStartedActivity : CsgActivity<CsgGetStartedParameters>() {

    companion object {
        /**
         * Styles and enables a button as one step. True gives the intro colours and enables it.
         * False uses grey_silver for both stroke and fill, so the outline merges into the
         * background, and grey_concord for the text. It is an extension inside the companion so it
         * can read the activity's resources.
         */
        private fun CsgGetStartedActivity.grayOutButton(
            materialButton: MaterialButton,
            booleanValue: Boolean
        ) {
            val backGroundTintColor =
                if (booleanValue) resources.getColor(
                    R.color.intro_button,
                    null
                ) else resources.getColor(R.color.grey_silver, null)
            val textColor =
                if (booleanValue) resources.getColor(
                    R.color.intro_button_text,
                    null
                ) else resources.getColor(R.color.grey_concord, null)
            val strokeColor =
                if (booleanValue) resources.getColor(
                    R.color.intro_stroke_color,
                    null
                ) else resources.getColor(R.color.grey_silver, null)
            // The enabled state is set together with the colours. A greyed button also stops
            // delivering the click listeners set at the end of bindParameters.
            materialButton.isEnabled = booleanValue
            materialButton.strokeColor = ColorStateList.valueOf(strokeColor)
            materialButton.setTextColor(textColor)
            materialButton.backgroundTintList = ColorStateList.valueOf(backGroundTintColor)
        }
    }

    override fun getLayoutResId(): Int = R.layout.csg_onboarding_get_started

    override fun createPresenter(): CsgPresenter<CsgGetStartedParameters> {
        return CsgGetStartedPresenter(this)
    }

    override fun bindParameters(params: CsgGetStartedParameters) {
        // stepFourComplete only toggles the loading overlay between VISIBLE and GONE.
        params.stepFourComplete.observe(this) {
            findViewById<FrameLayout>(R.id.loading_layout).visibility =
                    if (it) View.VISIBLE else View.GONE
        }
        // setOnCheckedChangeListener fires on any change of checked state, including this
        // programmatic one. So when the observed value differs from the current state, the
        // presenter receives checkLicenseAgreement with that same value.
        params.stepThreeComplete.observe(this) { zBoolean -> findViewById<CheckBox>(R.id.check_license_agreement).isChecked =
            zBoolean }
        params.stepOneComplete.observe(this) {
            val appName = getString(R.string.app_name)
            val licenseAgreement = getString(R.string.license_agreement)
            // The is_government_only resource picks the wording. The government variant formats
            // both the app name and the license phrase. The other variant formats only the license
            // phrase.
            val licenseAgreementResString =
                if (MainApplication.context.resources.getBoolean(R.bool.is_government_only)) {
                    getString(
                        R.string.onboarding_license_agreement_enterprise_government_only,
                        appName,
                        licenseAgreement
                    )
                } else {
                    getString(
                        R.string.onboarding_license_agreement,
                        licenseAgreement
                    )
                }

            // When true, only the license phrase inside the full sentence becomes a bold link that
            // calls getEula. The transparent highlight avoids a coloured flash on tap. When false,
            // the same sentence is shown as plain text.
            if (it) {
                findViewById<TextView>(R.id.license_agreement).highlightColor =
                    Color.TRANSPARENT

                //set license link
                findViewById<TextView>(R.id.license_agreement).setClickableText(
                    text = licenseAgreementResString,
                    bold = true,
                    clickableText = licenseAgreement
                ) {
                    typedPresenter.getEula()
                }
            } else {
                findViewById<TextView>(R.id.license_agreement).text = licenseAgreementResString
            }
        }
        // stepTwoComplete controls whether the checkbox is shown; stepThreeComplete controls
        // whether it is ticked.
        params.stepTwoComplete.observe(this) { zBoolean ->
            findViewById<CheckBox>(R.id.check_license_agreement).visibility =
                    if (zBoolean) View.VISIBLE else View.GONE
        }
        // The lambda's params shadows the method argument. Here it is the event pair, whose first
        // and second are passed through unchanged.
        params.activityResultEvent.observe(
            this
        ) { params -> CsgParameterUtils.startActivityMaybeForResult(this, params.first, params.second) }
        params.stepNineComplete.observe(this) { booleanValue ->
            findViewById<MaterialButton>(R.id.buy_yearly_button).visibility =
                    if (booleanValue) View.VISIBLE else View.GONE
        }
        params.stepTenComplete.observe(this) { booleanValue ->
            findViewById<MaterialButton>(R.id.buy_monthly_button).visibility =
                    if (booleanValue) View.VISIBLE else View.GONE
        }
        // Visibility and enablement are separate fields for each button. Yearly uses steps nine
        // and five, monthly ten and six, create account eleven and seven, and sign in twelve and
        // eight.
        params.stepFiveComplete.observe(this) { booleanValue -> grayOutButton(findViewById(R.id.buy_yearly_button), booleanValue) }
        params.stepSixComplete.observe(this) { booleanValue -> grayOutButton(findViewById(R.id.buy_monthly_button), booleanValue) }
        params.stepElevenComplete.observe(this) { booleanValue ->
            findViewById<MaterialButton>(R.id.create_account_button).visibility =
                    if (booleanValue) View.VISIBLE else View.GONE
        }
        params.stepSevenComplete.observe(this) { booleanValue -> grayOutButton(findViewById(R.id.create_account_button), booleanValue) }
        params.stepTwelveComplete.observe(this) { booleanValue ->
            findViewById<MaterialButton>(R.id.sign_in_button).visibility =
                    if (booleanValue) View.VISIBLE else View.GONE
        }
        params.stepEightComplete.observe(this) { booleanValue -> grayOutButton(findViewById(R.id.sign_in_button), booleanValue) }
        params.dialogEvent.observe(this) { alertDialog -> CsgParameterUtils.showDialog(alertDialog) }
        // Listeners are attached after all observers. The presenter alone decides the resulting
        // state and pushes it back through the observed fields.
        findViewById<CheckBox>(R.id.check_license_agreement).setOnCheckedChangeListener { v, isChecked -> typedPresenter.checkLicenseAgreement(isChecked) }
        findViewById<MaterialButton>(R.id.buy_yearly_button).setOnClickListener { typedPresenter.buyYearlyMode() }
        findViewById<MaterialButton>(R.id.buy_monthly_button).setOnClickListener { typedPresenter.buyMonthlyMode() }
        findViewById<MaterialButton>(R.id.create_account_button).setOnClickListener { typedPresenter.createAccountMode() }
        findViewById<MaterialButton>(R.id.sign_in_button).setOnClickListener { typedPresenter.loginMode() }
    }

    /**
     * The cast holds because createPresenter returns a CsgGetStartedPresenter. The getter re-reads
     * presenter on every access rather than caching it.
     */
    private val typedPresenter: CsgGetStartedPresenter get() = presenter as CsgGetStartedPresenter
}
