/*
 * Drives the backup import behind CsgImportBackupActivity. During construction it prepares two
 * steps. The first is a file step that receives the backup URI under FILE_URI; the second is a
 * password step. It also sets a completion callback that targets the information activity and
 * carries the controller's arguments as BACKUP_CONFIGURATION. A result for that request either
 * marks the parameters to finish or sets a retry title, and each case then notifies the observer
 * registered through attachObserver.
 */
package com.soltavia.csg4.modules.import_backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.modules.import_backup.information.CsgImportBackupInformationActivity
import com.soltavia.csg4.modules.import_backup.steps.file.CsgImportBackupFileFragment
import com.soltavia.csg4.modules.import_backup.steps.password.CsgImportBackupPassFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgImportBackupPresenter(
    private val context: Context,
    private val stepController: CsgStepController,
    private val backupUri: Uri?
) : CsgPresenter<CsgImportBackupParameters>(), CoroutineScope,
    KoinComponent {

    private val parameters: CsgImportBackupParameters = CsgImportBackupParameters()
    override fun getParameters(): CsgImportBackupParameters = parameters

    private val dispatchers: CsgDispatchers by inject()
    /**
     * This initializer reads dispatchers during construction, so the dispatchers delegate has to
     * be declared above it. The new Job is the parent of every coroutine started in this scope.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    init {
        val importBackupSteps = listOf(
            CsgImportBackupFileFragment().apply {
                arguments = Bundle().apply {
                    // A null backupUri is stored as a null parcelable and passed to the file step
                    // unchanged.
                    putParcelable("FILE_URI", backupUri)
                }
            },
            CsgImportBackupPassFragment()
        )
        parameters.stepsList = importBackupSteps
        parameters.completeClickListener = {
            val intent = Intent(context, CsgImportBackupInformationActivity::class.java).apply {
                // The arguments are read when the callback runs, not at init. They therefore
                // reflect the state of the steps at the moment of completion.
                putExtra(
                    "BACKUP_CONFIGURATION",
                    stepController.arguments
                )
            }
            parameters.intent = intent
            parameters.requestCode = IMPORT_BACKUP_REQUEST_CODE
            parameters.notifyObserver()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Results for any other request code are ignored.
        when (requestCode) {
            IMPORT_BACKUP_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    parameters.shouldFinish = true
                    parameters.notifyObserver()
                }
                // This is checked separately from RESULT_OK. The code is 0, the same value as
                // Activity.RESULT_CANCELED, so an ordinary cancel also sets the retry title.
                if (resultCode == IMPORT_BACKUP_WRONG_PASSWORD_CODE) {
                    parameters.title = context.getString(R.string.try_password)
                    parameters.notifyObserver()
                }
            }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgImportBackupParameters>) {
        // The observer is stored on the parameters, and notifyObserver calls it from there.
        parameters.attachObserver(observer)
    }

    companion object {
        const val IMPORT_BACKUP_REQUEST_CODE = 80
        const val IMPORT_BACKUP_WRONG_PASSWORD_CODE = 0
    }
}
