/*
 * Imports, shows and resets a PKCS#12 user certificate kept in private storage. The user first
 * picks a file through a chooser intent. onActivityResultData copies the file into the attachment
 * buffer and, if its extension is p12, sets selectedFile. onConfirmClick reads that file and
 * checks it with the password; only a valid pair is stored, as base64 content, name and password,
 * and then the connection restarts. All UI state goes out through LiveData-style fields on
 * parameters via postValue, because most of the work runs in coroutines on the io dispatcher.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.user_certificate

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.equalsIgnoreCase
import com.soltavia.csg4.components.alert_message.CsgAlertMessage
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.CsgDialogUtils
import com.ralsalix.vphone.PKCS12
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserCertificatePresenter(
    val context: Context
) : CsgPresenter<UserCertificateParameters>(), KoinComponent, CoroutineScope {

    private val dispatchers: CsgDispatchers by inject()

    /**
     * Work started with launch runs on the io dispatcher, which is why every UI update uses
     * postValue rather than setting values directly.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    private val connectionService: ConnectionService by inject()
    private val fileOperations: FileOperations by inject()
    private val privateStorage: PrivateStorage by inject()
    private val permissionsService: PermissionsService by inject()
    private val pinLock: PinLock by inject()

    /**
     * Set only after a picked file passes the p12 extension check. While it is null, confirm posts
     * select_file_first and stores nothing.
     */
    var selectedFile: File? = null

    internal val parameters = UserCertificateParameters()
    override fun getParameters() = parameters

    init {
        val p12Content = privateStorage.getString(PrivateKey.P12_FILE_CONTENT)
        // Shows the stored state on creation. Both a missing and an empty stored content count as
        // not imported.
        updateFileState(p12Content != null && p12Content.isNotEmpty(), privateStorage.getString(PrivateKey.P12_FILE_NAME), false)
    }

    companion object {
        private const val REQUEST_CODE_OPEN_DOCUMENT = 32
        private const val KEY_P12_EXTENSION = "p12"

        fun UserCertificatePresenter.launchFilePicker() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "*/*"
            }
            val chooserIntent = Intent.createChooser(intent, context.getString(R.string.select_file))
            parameters.activityResultEvent.postValue(Pair(chooserIntent, REQUEST_CODE_OPEN_DOCUMENT))
            // Tell the pin lock that the app is leaving for the file picker
            pinLock.resumePending = true
        }
    }

    fun onSelectFileClick() {
        launch {
            // On Q and later the picker is opened with no storage permission request. Older
            // versions must first be granted READ_EXTERNAL_STORAGE, otherwise a denial message is
            // posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                launchFilePicker()
            } else {
                val hasPermission = permissionsService.awaitPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                if (!hasPermission) {
                    parameters.titleResEvent.postValue(R.string.permission_denied_storage)
                    return@launch
                }
                launchFilePicker()
            }
        }
    }

    fun onConfirmClick(password: CsgDestructibleData<String>) {
        launch {
            val file = selectedFile ?: run {
                password.clear()
                parameters.alertMessage.postValue(CsgAlertMessage.Error(context.getString(R.string.select_file_first)))
                return@launch
            }

            val fileContent = file.readBytes()
            // The PKCS12 object is built from the base64 form of the file bytes. Because this
            // check runs before any storage write, a wrong password leaves the previously imported
            // certificate in place.
            val isValidLocalKey = PKCS12.create(Utils.base64Encode(fileContent), password.getValue()!!).isValid()

            if(isValidLocalKey.not()) {
                password.clear()
                parameters.alertMessage.postValue(CsgAlertMessage.Error(context.getString(R.string.invalid_key_or_password)))
                return@launch
            }

            // This runs before the success alert is posted, because updateFileState posts a null
            // alert message that would otherwise wipe it.
            updateFileState(true, file.name, false)

            privateStorage.setString(PrivateKey.P12_FILE_CONTENT, Utils.base64Encode(fileContent))
            privateStorage.setString(PrivateKey.P12_FILE_NAME, file.name)
            privateStorage.setString(PrivateKey.P12_FILE_PASSWORD, password.getValue())

            parameters.alertMessage.postValue(CsgAlertMessage.Success(context.getString(R.string.user_certificate_imported)))

            // The restart happens only after content, name and password have all been written.
            connectionService.restartConnection()
            password.clear()
        }
    }

    fun onShowFileContentClick() {
        val fileContent = privateStorage.getString(PrivateKey.P12_FILE_CONTENT)
        val fileName = privateStorage.getString(PrivateKey.P12_FILE_NAME)

        // Throws instead of posting an error, so callers must only offer this action when a
        // certificate is stored.
        if (fileContent == null) {
            throw IllegalStateException("Cannot show file content without imported file")
        }

        // The dialog shows the stored base64 string, with an empty title if no name was saved.
        val dialogBuilder = CsgDialogUtils.createStringInfoDialog(context, fileName ?: "", fileContent)
        parameters.dialogEvent.postValue(dialogBuilder)
    }

    override fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent) {
        // A cancelled picker changes nothing, and any earlier selectedFile stays set.
        if (resultCode != Activity.RESULT_OK) return
        val file = fileOperations.copyUriToFile(data.data!!, CsgPaths.attachmentBufferDir, fileOperations.getDisplayName(data.data!!))
        // The comparison ignores case, so "cert.P12" is accepted while "cert.pfx" is rejected.
        if (file.exists() && file.extension.equalsIgnoreCase(KEY_P12_EXTENSION)) {
            updateFileState(true, file.name, true)
            selectedFile = file
        } else {
            parameters.alertMessage.postValue(CsgAlertMessage.Error(context.getString(R.string.invalid_file)))
        }
    }

    /**
     * All three keys are nulled and the connection restarts. selectedFile is left as it was.
     */
    fun resetCertificate() {
        privateStorage.setString(PrivateKey.P12_FILE_CONTENT, null)
        privateStorage.setString(PrivateKey.P12_FILE_NAME, null)
        privateStorage.setString(PrivateKey.P12_FILE_PASSWORD, null)

        updateFileState(false, null, false)
        connectionService.restartConnection()
    }

    /**
     * Example traces: stored certificate (true, name, false) shows the name with fileImported true
     * and the import button hidden. Nothing stored (false, null, false) shows no_file_selected,
     * the question-mark icon and the import button. A freshly picked file (true, name, true) shows
     * the name with both fileImported and the import button false.
     */
    private fun updateFileState(fileImported: Boolean, fileName: String?, fileSelected: Boolean) {
        val fileNameText = if (fileImported.not()) context.getString(R.string.no_file_selected) else fileName
        val fileIcon = if (fileImported) R.drawable.ic_file_solid else R.drawable.ic_file_solid_question

        parameters.fileName.postValue(fileNameText)
        parameters.fileImageResource.postValue(fileIcon)
        parameters.fileImported.postValue(fileImported && !fileSelected)
        parameters.importButtonVisible.postValue(!fileImported && !fileSelected)

        parameters.alertMessage.postValue(null)
    }


}
