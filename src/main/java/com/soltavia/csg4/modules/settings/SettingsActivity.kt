/*
 * Shows the settings screen. onCreate inflates the layout and sets up the toolbar with a title and
 * a back arrow. onResume hands the activity to the injected ApplicationController so that the
 * secure flag is applied again every time the screen comes to the front.
 */
package com.soltavia.csg4.modules.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.ApplicationController
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Hosts the settings list; the layout names SettingsFragment, which brings its own presenter.
 */
class SettingsActivity : AppCompatActivity(), KoinComponent {

    /**
     * Koin resolves this lazily, on first use in onResume.
     */
    private val applicationController: ApplicationController by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.csg_settings_activity)
        val toolbar = findViewById<Toolbar>(R.id.csg_basic_toolbar)
        toolbar.title = getString(R.string.actionbar_hint_settings)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // The arrow runs the same path as the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once in onCreate, so the flag is applied again after each
        // return from another screen.
        applicationController.applySecureFlag(this)
    }
}
