/*
 * Shows the advanced information screen. A back-arrow toolbar is set up whose navigation click
 * goes to a ClickHandler built with this activity and index 9. The screen binds six LiveData
 * values from its parameters, each to its own TextView, using this activity as lifecycle owner, so
 * each change rewrites its field while the screen is active. The vphone version is the only field
 * that can hide its whole row: a null value removes the row from the layout.
 */
package com.soltavia.csg4.modules.settings.about.advanced_information

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.ClickHandler
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.prireto.sc3.R.id

class AdvancedInformationActivity : CsgActivity<AdvancedInformationParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_advanced_info

    override fun createPresenter(): CsgPresenter<AdvancedInformationParameters> = AdvancedInformationPresenter()

    override fun createToolbar(): Toolbar = findViewById(id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.advanced_information)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener(ClickHandler(this@AdvancedInformationActivity, 9))
        }
    }

    override fun bindParameters(params: AdvancedInformationParameters) {
        params.apply {
            deviceName.observe(this@AdvancedInformationActivity) {
                findViewById<TextView>(id.device_name).text = it
            }
            osVersion.observe(this@AdvancedInformationActivity) {
                findViewById<TextView>(id.os_version).text = it
            }
            appVersion.observe(this@AdvancedInformationActivity) {
                findViewById<TextView>(id.app_version).text = it
            }
            // cryptographicCore is nullable; a null value leaves this TextView showing empty text.
            cryptographicCore.observe(this@AdvancedInformationActivity) {
                findViewById<TextView>(id.cryptographic_core).text = it
            }
            vphoneVersion.observe(this@AdvancedInformationActivity) {
                // A null value sets the row to GONE and skips the text update, so the hidden view
                // keeps whatever text it last held.
                findViewById<ConstraintLayout>(id.vphone_version_row).visibility = if (it != null) View.VISIBLE else View.GONE
                if (it != null) {
                    findViewById<TextView>(id.vphone_version).text = it
                }
            }
            sessionCreated.observe(this@AdvancedInformationActivity) {
                findViewById<TextView>(id.session_created).text = it
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
