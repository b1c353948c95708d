/*
 * Runs the home screen: a bottom navigation bar linked to the navigation host, with each incoming
 * intent handed to the presenter's handleShareIntent. The presenter sends parameter changes here.
 * Each change can start an activity, show a toast, show a pending dialog and apply view settings
 * to the home layout. An observer on callsTabVisible shows or hides the calls menu item.
 */
package com.soltavia.csg4.modules.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import app.listeners2.DestinationChangedListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

class CsgHomeActivity : CsgActivity<CsgHomeParameters>() {

    override fun createToolbar(): Toolbar = findViewById(R.id.csg_basic_toolbar)

    override fun getLayoutResId() = R.layout.csg_home

    override fun onParametersChanged(params: CsgHomeParameters) {
        CsgParameterUtils.startActivityWithParameters(this, params)
        CsgParameterUtils.showToastParameter(this, params)
        CsgParameterUtils.showPendingDialog(params)
        CsgParameterUtils.applyViewParameter(this, findViewById<ConstraintLayout>(R.id.home_layout), params)
    }

    override fun createPresenter() = CsgHomePresenter(this)

    override fun bindParameters(params: CsgHomeParameters) {
        // Only the launching intent is handled here. Intents sent to an instance that is already
        // running arrive through onNewIntent.
        if (intent != null) (presenter as CsgHomePresenter).handleShareIntent(intent)

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.csg_bottom_navigation)
        // Selecting a bar item navigates to the graph destination with the same id. The ids in the
        // menu and in the navigation graph must therefore match.
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        navController.addOnDestinationChangedListener(DestinationChangedListener(this, 1))

        // This observer is tied to the activity's lifecycle. Each value delivered sets the
        // visibility of the calls menu item.
        params.callsTabVisible.observe(this){
            findViewById<BottomNavigationView>(R.id.csg_bottom_navigation).menu.findItem(R.id.calls_fragment).isVisible = it
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) (presenter as CsgHomePresenter).handleShareIntent(intent)
    }

    // Nothing is kept across recreation; the saved state is discarded.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
    }
}
