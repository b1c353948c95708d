/*
 * Shows the user certificate screen: getLayoutResId supplies the layout, initViews sets up the
 * toolbar, and bindParameters ties each field of UserCertificateParameters to a view, so the views
 * change whenever new values are posted there. Five views and the toolbar's navigation icon each
 * get their own UserCertificateClickListener, told apart only by an integer code. Event fields are
 * handed to observer objects built around the root layout or the activity.
 * userCertificatePresenter gives typed access to the presenter that createPresenter builds.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.user_certificate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.alert_message.CsgAlertMessageView
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.observer.CsgIntentObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarCodeObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarPermissionObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarTextObserver
import com.soltavia.csg4.utils.observer.CsgToastTextCodeObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class UserCertificateActivity : CsgActivity<UserCertificateParameters>() {
    companion object {
        /**
         * This code is passed for the toolbar's navigation click; the buttons and texts use 1 to
         * 5, so the listener can tell the click sources apart.
         */
        const val DEFAULT_STATE = 0
    }

    override fun bindParameters(parameters: UserCertificateParameters) {
        // Every observer uses the activity as lifecycle owner, so LiveData delivers values only
        // while it is at least started.
        parameters.fileImageResource.observe(this) {
            findViewById<ImageView>(id.user_cert_file_image).setImageResource(it)
        }
        parameters.fileName.observe(this) {
            findViewById<TextView>(id.user_cert_file_name).text = it
        }
        parameters.fileImported.observe(this) {
            // A constraint layout Group applies its visibility to every view it references, so one
            // value shows or hides all the imported-file actions together; GONE also frees their
            // space.
            findViewById<Group>(id.user_cert_file_imported_actions).visibility = if (it) View.VISIBLE else View.GONE
        }
        parameters.importButtonVisible.observe(this) {
            findViewById<MaterialButton>(id.user_cert_import_file_button).also { button ->
                button.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // The not-null assertion throws if the current layout has no view with this id, so the
        // layout from getLayoutResId must contain it; the same root view serves all three snack
        // bar observers.
        parameters.titleEvent.observe(this, CsgSnackBarTextObserver(findViewById<LinearLayout>(id.user_cert_layout)!!))
        parameters.titleResEvent.observe(this, CsgSnackBarPermissionObserver(this, findViewById<LinearLayout>(id.user_cert_layout)!!))
        parameters.iconResEvent.observe(this, CsgSnackBarCodeObserver(this, findViewById<LinearLayout>(id.user_cert_layout)!!))
        parameters.messageResEvent.observe(this, CsgToastTextCodeObserver(this))
        parameters.activityResultEvent.observe(this, CsgIntentObserver(this))
        parameters.alertMessage.observe(this) {
            findViewById<CsgAlertMessageView>(id.user_cert_alert_message).setAlertMessage(it)
        }
        // The second argument selects which action the listener performs.
        findViewById<MaterialButton>(id.user_cert_import_file_button).setOnClickListener(UserCertificateClickListener(this, 1))
        findViewById<MaterialButton>(id.user_cert_confirm).setOnClickListener(UserCertificateClickListener(this, 2))
        findViewById<TextView>(id.user_cert_view_text).setOnClickListener(UserCertificateClickListener(this, 3))
        findViewById<TextView>(id.user_cert_remove_text).setOnClickListener(UserCertificateClickListener(this, 4))
        findViewById<MaterialButton>(id.user_cert_restore_settings).setOnClickListener(UserCertificateClickListener(this, 5))
    }

    override fun createPresenter(): CsgPresenter<UserCertificateParameters> {
        return UserCertificatePresenter(this)
    }

    override fun createToolbar(): Toolbar {
        return findViewById(id.csg_basic_toolbar)
    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_user_cert
    }

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).also {
            it.title = getString(R.string.user_certificate)
            it.setNavigationIcon(R.drawable.ic_arrow_left)
            it.setNavigationOnClickListener(UserCertificateClickListener(this, DEFAULT_STATE))
        }
    }

    /**
     * The cast throws ClassCastException if presenter holds another type, so this getter and
     * createPresenter must change together.
     */
    val userCertificatePresenter: UserCertificatePresenter
        get() = presenter as UserCertificatePresenter

}
