/*
 * Sets up the About settings screen. It loads the layout, puts a titled back-arrow toolbar in
 * place and gives each of four rows its own click listener, each built with this activity and a
 * different integer. It then observes the parameters' LiveData, with this activity as lifecycle
 * owner, to show snackbar messages, start activities, show dialogs and hide the terms and privacy
 * rows. Observers only get updates while the activity's lifecycle is active.
 */
package com.soltavia.csg4.modules.settings.about

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.about.click.AboutSettingsClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R.id
import com.prireto.sc3.utils.ViewUtils

class AboutSettingsActivity : CsgActivity<AboutSettingsParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_about_settings

    override fun createPresenter(): CsgPresenter<AboutSettingsParameters> = AboutSettingsPresenter(this)

    override fun createToolbar(): Toolbar = findViewById(id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.about)
            setNavigationIcon(R.drawable.ic_arrow_left)
            // The toolbar's navigation listener gets index 4, distinct from the 0 to 3 given to
            // the rows in bindParameters.
            setNavigationOnClickListener(AboutSettingsClickListener(this@AboutSettingsActivity, 4))
        }
    }

    override fun bindParameters(params: AboutSettingsParameters) {
        params.apply {
            // params.apply only scopes the LiveData names below; the row listeners do not read
            // params.
            findViewById<ConstraintLayout>(id.terms_and_conditions_button).setOnClickListener(AboutSettingsClickListener(this@AboutSettingsActivity, 0))
            findViewById<ConstraintLayout>(id.privacy_policy_button).setOnClickListener(AboutSettingsClickListener(this@AboutSettingsActivity, 1))
            findViewById<ConstraintLayout>(id.license_information_button).setOnClickListener(AboutSettingsClickListener(this@AboutSettingsActivity, 2))
            findViewById<ConstraintLayout>(id.advanced_information_button).setOnClickListener(AboutSettingsClickListener(this@AboutSettingsActivity, 3))

            // Each titleEvent value is shown as a snackbar anchored in others_layout.
            titleEvent.observe(this@AboutSettingsActivity) {
                ViewUtils.showSnackbarMessage(findViewById<CoordinatorLayout>(id.others_layout), it)
            }
            // The pair's first and second values are passed unchanged to
            // startActivityMaybeForResult.
            activityResultEvent.observe(this@AboutSettingsActivity) {
                CsgParameterUtils.startActivityMaybeForResult(this@AboutSettingsActivity, it.first, it.second)
            }
            dialogEvent.observe(this@AboutSettingsActivity) {
                CsgParameterUtils.showDialog(it)
            }
            // The presenter sets this value in its init block, so observing here delivers it at
            // once and the row starts out hidden when the flag is false.
            termsEnabled.observe(this@AboutSettingsActivity) {
                findViewById<ConstraintLayout>(id.terms_and_conditions_button).visibility = if (it) View.VISIBLE else View.GONE
            }
            privacyEnabled.observe(this@AboutSettingsActivity) {
                findViewById<ConstraintLayout>(id.privacy_policy_button).visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The cast holds only while the base presenter is the instance returned by createPresenter;
     * any other type would throw ClassCastException.
     */
    val aboutSettingsPresenter: AboutSettingsPresenter
        get() = presenter as AboutSettingsPresenter

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
