/*
 * Turns clicks on the CA root certificate screen into actions, chosen by the mode fixed at
 * construction. Back closes the activity. Import opens the file picker, first asking for storage
 * permission on platform versions that need it. Show reads the stored chain into an info dialog,
 * and delete clears it. Every action except back goes through the activity's presenter and its
 * shared parameters.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate

import android.Manifest
import android.os.Build
import android.view.View
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDialogUtils
import kotlinx.coroutines.launch
import com.cellcrypt.federal.R

class CaRootCertificateClickListener(private val activity: CaRootCertificateActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        when (mode) {

            BACK -> activity.finish()

            IMPORT_FILE -> activity.caRootPresenter.run {

                // The permission wait suspends, so it runs in the presenter's main scope, which
                // clearObserver cancels.
                scope.launch {
                    // Open file directly on high APIs where READ_EXTERNAL_STORAGE is not needed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        openFilePicker()
                    }
                    // Ask for READ_EXTERNAL_STORAGE on Android 9 or lower
                    else {

                        val storagePermission = permissionsService.awaitPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

                        if (storagePermission) {
                            openFilePicker()
                        } else {
                            parameters.titleResEvent.setValue(R.string.permission_denied_storage)
                        }
                    }
                }
            }

            SHOW_FILE -> activity.caRootPresenter.run {

                val certificate = privateStorage.getString(PrivateKey.CA_CHAIN)
                val filename = privateStorage.getString(PrivateKey.CA_CHAIN_FILENAME)

                // A missing chain throws instead of showing a dialog, while a missing filename
                // only leaves the dialog title empty.
                if (certificate == null)
                    throw IllegalStateException("Cannot show file content without imported file")

                val dialog = CsgDialogUtils.createStringInfoDialog(context, filename ?: "", certificate)

                parameters.dialogEvent.setValue(dialog)
            }

            // Any mode outside the four constants also resets the certificate, through the else
            // branch.
            DELETE_FILE -> activity.caRootPresenter.resetCertificate()

            else -> activity.caRootPresenter.resetCertificate()
        }
    }

    companion object {

        const val BACK = 0
        const val IMPORT_FILE = 1
        const val SHOW_FILE = 2
        const val DELETE_FILE = 3
    }
}
