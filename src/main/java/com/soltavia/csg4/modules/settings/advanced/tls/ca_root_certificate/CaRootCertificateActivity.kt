/*
 * Shows the CA root certificate screen and keeps it in step with its presenter. bindParameters
 * ties each LiveData field of the parameters to a view, or to an observer for snackbars, toasts,
 * intents, dialogs and the alert banner, and then wires the four action views. initViews sets up
 * the toolbar. Observers are bound to this activity's lifecycle, so updates reach the views only
 * while it is active.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.alert_message.CsgAlertMessageView
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.utils.observer.CsgIntentObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarCodeObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarPermissionObserver
import com.soltavia.csg4.utils.observer.CsgToastTextCodeObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id as ID

class CaRootCertificateActivity : CsgActivity<CaRootCertificateParameters>() {

    override fun getLayoutResId() = R.layout.csg_ca_root_certificate

    /**
     * Casts the base presenter each time it is read; the cast holds only because createPresenter
     * builds a CaRootCertificatePresenter.
     */
    val caRootPresenter: CaRootCertificatePresenter
        get() = presenter as CaRootCertificatePresenter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bindParameters(parameters: CaRootCertificateParameters) {
        // Parameters observers
        parameters.imageResId.observe(this) { findViewById<ImageView>(ID.ca_root_file_image).setImageResource(it) }
        parameters.fileName.observe(this) { findViewById<TextView>(ID.ca_root_file_name).text = it }
        // Setting a Group's visibility applies it to every view the group references, and GONE
        // also frees their space.
        parameters.fileImported.observe(this) { findViewById<Group>(ID.file_imported_actions).visibility = if (it) View.VISIBLE else View.GONE }
        parameters.importButtonVisible.observe(this) { findViewById<MaterialButton>(ID.import_file_button).visibility = if (it) View.VISIBLE else View.GONE }

        // ViewModel and EventHandlers
        parameters.iconResEvent.observe(
            this,
            CsgSnackBarCodeObserver(
                this,
                findViewById<LinearLayout>(ID.ca_root_layout)
            )
        )
        parameters.messageResEvent.observe(this, CsgToastTextCodeObserver(this))
        parameters.titleResEvent.observe(
            this,
            CsgSnackBarPermissionObserver(
                this,
                findViewById<LinearLayout>(ID.ca_root_layout)
            )
        )
        parameters.activityResultEvent.observe(this, CsgIntentObserver(this))
        parameters.dialogEvent.observe(this) { it.show() }
        // Each new alert message is assigned straight to the alert view.
        parameters.alertMessage.observe(this) { findViewById<CsgAlertMessageView>(ID.ca_alert_message).alertMessage = it }

        // Attaching click listeners to the views
        findViewById<MaterialButton>(ID.import_file_button).setOnClickListener(
            CaRootCertificateClickListener(this, 1))
        // Every action view gets its own listener built from this activity and a distinct integer:
        // 1 to 4 for these views and DEFAULT_INDEX (0) for the toolbar's back arrow.
        findViewById<TextView>(ID.ca_root_view_text).setOnClickListener(
            CaRootCertificateClickListener(this, 2))
        findViewById<TextView>(ID.ca_root_remove_text).setOnClickListener(
            CaRootCertificateClickListener(this, 3))
        findViewById<MaterialButton>(ID.ca_root_restore_default).setOnClickListener(
            CaRootCertificateClickListener(this, 4))
    }

    override fun createPresenter() = CaRootCertificatePresenter(this)

    override fun createToolbar(): Toolbar = findViewById(ID.csg_basic_toolbar)

    /**
     * Sets the title, back-arrow icon and click listener on the toolbar found by
     * ID.csg_basic_toolbar, the same view that createToolbar returns.
     */
    override fun initViews() {
        // Toolbar
        findViewById<Toolbar>(ID.csg_basic_toolbar).title = getString(R.string.ca_root_certificate)
        findViewById<Toolbar>(ID.csg_basic_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<Toolbar>(ID.csg_basic_toolbar).setNavigationOnClickListener(
            CaRootCertificateClickListener(this, DEFAULT_INDEX))
    }
}
