/*
 * Backs the backup-location step by showing the user download directory's name. When the user
 * proceeds, it records the typed name under FILE_NAME in the step controller's arguments and
 * advances the stepper. Below API 29 it first requests WRITE_EXTERNAL_STORAGE, and if that is
 * refused it reports a denial to the observer instead of advancing.
 */
package com.soltavia.csg4.modules.export_backup.steps.backup_location

import android.Manifest
import android.content.Context
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.requestPermission
import com.soltavia.csg4.services.permission.PermissionsService
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgExportBackupLocationPresenter(context: Context, private val stepController: CsgStepController) :
    CsgFragmentPresenter<CsgExportBackupLocationParameters>(), KoinComponent {

    private val parameters = CsgExportBackupLocationParameters()
    override fun getParameters() = parameters

    private val permissions: PermissionsService by inject()

    init {
        parameters.chosenLocation = CsgPaths.getUserDownloadDirectory().name
        parameters.onFinishListener = { name ->

            if (Build.VERSION.SDK_INT >= 29 ) {
                // The storage permission is only requested below API 29
                stepController.arguments.putString("FILE_NAME", name)
                // The name is stored before advancing, so it is already set when the step changes.
                stepController.goToNextStep()
            } else
                permissions.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) { result ->
                    when {
                        !result -> {
                            // A string resource id serves as the result code. The observer is
                            // notified of the denial and the stepper stays on this step.
                            parameters.resultCode = R.string.permission_denied_storage
                            parameters.notifyObserver()
                        }
                        else -> {
                            stepController.arguments.putString("FILE_NAME", name)
                            stepController.goToNextStep()
                        }
                    }
                }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgExportBackupLocationParameters>) {
        parameters.observer = observer
        // Notifying right after attaching gives a new observer the current state at once.
        parameters.notifyObserver()
    }
}
