/*
 * Drives the file-choosing step. A file comes either from the constructor Uri or from a document
 * picker whose result arrives in onActivityResult. loadFile records the file's name and Uri, and
 * the finish listener either passes the Uri to the step controller or reports an invalid file.
 * Each state change, including a pending picker intent or a denied permission, is published by
 * setting parameters fields and calling notifyObserver.
 */
package com.soltavia.csg4.modules.import_backup.steps.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.requestPermission
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.utils.CsgFileUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgImportBackupFilePresenter(private val context: Context,
                                   private val stepController: CsgStepController,
                                   fileUri: Uri?) :
    CsgFragmentPresenter<CsgImportBackupFileParameters>(), KoinComponent {

    override fun getParameters(): CsgImportBackupFileParameters = parameters
    private val parameters = CsgImportBackupFileParameters()

    /**
     * Empty until loadFile runs; the finish listener treats an empty value as no file chosen.
     */
    private var fileUriString = ""
    private val permissionsService = inject<PermissionsService>()

    init {
        parameters.onFinishListener = {

            if (fileUriString.isNotEmpty()) {

                // Example: after a pick, the Uri string is stored under FILE in
                // stepController.arguments before the controller advances.
                stepController.arguments.putString("FILE", fileUriString)
                stepController.goToNextStep()
            } else {
                parameters.title = context.getString(R.string.invalid_file)
                parameters.notifyObserver()
            }
        }

        parameters.onChooseFileClick = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                openFilePicker()
            } else {
                permissionsService.value.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE) { granted ->
                    if (!granted) {
                        // The string resource id is passed through resultCode to report the
                        // denial.
                        parameters.resultCode = R.string.permission_denied_storage
                        parameters.notifyObserver()
                    } else {
                        openFilePicker()
                    }
                }
            }
        }

        fileUri?.let { loadFile(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with another request code, and cancelled results, are ignored.
        if (requestCode == REQUEST_CODE_INTENT && resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                loadFile(data.data!!)
            } else {
                parameters.title = context.getString(R.string.invalid_file)
                parameters.notifyObserver()
            }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgImportBackupFileParameters>) {
        // Notifies right away, so a newly attached observer sees a file that was preloaded in
        // init.
        parameters.observer = observer

        parameters.notifyObserver()
    }

    private fun openFilePicker() {
        val chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooseFile.addCategory(Intent.CATEGORY_DEFAULT)
        chooseFile.type = "*/*"
        val chooserIntent = Intent.createChooser(chooseFile, "Choose file")

        // The presenter does not start the picker itself; the intent and request code reach the
        // view through parameters.
        parameters.intent = chooserIntent
        parameters.requestCode = REQUEST_CODE_INTENT

        parameters.notifyObserver()
    }

    private fun loadFile(uri: Uri) {
        parameters.chosenFileName = CsgFileUtils.getFileName(uri)
        parameters.fileChosen = true
        fileUriString = uri.toString()

        parameters.notifyObserver()
    }

    private companion object {
        const val REQUEST_CODE_INTENT = 32
    }
}
