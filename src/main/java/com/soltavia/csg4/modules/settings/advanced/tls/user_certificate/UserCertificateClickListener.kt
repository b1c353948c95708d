/*
 * Turns a click into one user-certificate screen action, chosen by the action code given at
 * construction. Most codes call the activity's presenter. IMPORT_CONFIRM first reads the password
 * field, wraps it in CsgDestructibleData and passes it on.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.user_certificate

import android.view.View
import com.soltavia.csg4.utils.CsgDestructibleData
import com.google.android.material.textfield.TextInputEditText
import com.prireto.sc3.R

class UserCertificateClickListener(
    private val activity: UserCertificateActivity,
    private val action: Int
) : View.OnClickListener {

    companion object {
        const val BACK = 0
        const val IMPORT_SELECT = 1
        const val IMPORT_CONFIRM = 2
        const val SHOW_CERT_CONTENT = 3
        const val RESET_CERT = 4
    }

    override fun onClick(v: View?) {
        when (action) {
            BACK -> activity.finish()
            IMPORT_SELECT -> activity.userCertificatePresenter.onSelectFileClick()
            IMPORT_CONFIRM -> {
                val presenter = activity.userCertificatePresenter
                // A field with null text gives an empty string, so the presenter always gets a
                // wrapper. The presenter clears it on both its error and success paths.
                val password = CsgDestructibleData(activity.findViewById<TextInputEditText>(R.id.user_cert_password).text?.toString() ?: "")
                presenter.onConfirmClick(password)
            }
            SHOW_CERT_CONTENT -> activity.userCertificatePresenter.onShowFileContentClick()
            // Any action code outside 0–4 reaches the else branch, which also resets the
            // certificate.
            RESET_CERT -> activity.userCertificatePresenter.resetCertificate()
            else -> activity.userCertificatePresenter.resetCertificate()
        }
    }
}
