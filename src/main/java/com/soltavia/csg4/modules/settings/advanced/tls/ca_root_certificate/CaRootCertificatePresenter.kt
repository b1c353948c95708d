/*
 * Backs the CA root certificate screen. At construction it reads the stored chain to set the file
 * state. It opens a document picker, and on a successful result it copies the chosen file to the
 * cache, checks its extension, and parses it as a certificate list before saving it. Saving and
 * resetting both write the chain and its filename to private storage, refresh the observable
 * parameters the screen reads, and restart the connection. Services are resolved lazily from the
 * Koin root scope, and the coroutine scope lives until clearObserver cancels it.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate

import util.BindingUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.equalsIgnoreCase
import com.soltavia.csg4.components.alert_message.CsgAlertMessage
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.ralsalix.vphone.CertificateList
import com.ralsalix.vphone.CertificateListResultValue
import com.soltavia.csg4.services.permission.PermissionsService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.KoinComponent
import kotlin.text.Charsets

class CaRootCertificatePresenter(val context: Context) : CsgPresenter<CaRootCertificateParameters>(), KoinComponent {

    val scope = MainScope()

    val connectionService by lazy { getKoin().rootScope.get<ConnectionService>() }
    val fileOperations by lazy { getKoin().rootScope.get<FileOperations>() }
    val privateStorage by lazy { getKoin().rootScope.get<PrivateStorage>() }
    val vPhoneConfigurationBuilder by lazy { getKoin().rootScope.get<VPhoneConfigurationBuilder>() }
    val permissionsService by lazy { getKoin().rootScope.get<PermissionsService>() }
    val pinLock by lazy { getKoin().rootScope.get<PinLock>() }


    internal val parameters = CaRootCertificateParameters()
    override fun getParameters() = parameters


    /**
     * Only a non-empty chain counts as imported, so a stored empty string shows the same no-file
     * state as a missing one.
     */
    init {
        privateStorage.getString(PrivateKey.CA_CHAIN).let {
            updateFileState(it?.isNotEmpty() == true, privateStorage.getString(PrivateKey.CA_CHAIN_FILENAME))
        }
    }

    override fun clearObserver() {
        super.clearObserver()
        scope.cancel()
    }

    override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {

        // A cancelled picker returns without touching state or showing an error.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Copy the selected document into the cache directory
        val importedFile = fileOperations.copyUriToFile(intent.data!!, CsgPaths.cacheAttachmentsDir, fileOperations.getDisplayName(intent.data!!))

        // Only the pem extension is accepted, compared ignoring case, so cert.PEM passes and
        // cert.crt fails before any read.
        if (!importedFile.exists() || !validatePEM(importedFile.extension)) {
            parameters.alertMessage.value = CsgAlertMessage.Error(context.getString(R.string.certificate_failed_to_import))
            return
        }

        // Read imported Certificate into String
        var certificate: String
        try {
            certificate = importedFile.readBytes().toString(Charsets.UTF_8)
        } catch (e: Exception) {
            parameters.alertMessage.value = CsgAlertMessage.Error(context.getString(R.string.certificate_failed_to_import))
            return
        }

        // Adding the text to a fresh certificate list is the validation step, and only a VALID
        // result moves on to storage.
        val certificateListBuilder = vPhoneConfigurationBuilder.run { CertificateList.create() }
        val check = certificateListBuilder.add(certificate).value

        if (check != CertificateListResultValue.VALID) {

            // Result values other than MALFORMED and EXPLICIT_EC return without any message.
            when (check) {
                CertificateListResultValue.MALFORMED -> showCertificateError(R.string.malformed_certificate, R.string.malformed_certificate_description)
                CertificateListResultValue.EXPLICIT_EC -> showCertificateError(R.string.invalid_certificate, R.string.invalid_certificate_description)
                else -> {
                }
            }
            return
        }

        // Storage is written only after validation succeeds, so a rejected file leaves the
        // previous chain in place.
        privateStorage.setString(PrivateKey.CA_CHAIN, certificate)
        privateStorage.setString(PrivateKey.CA_CHAIN_FILENAME, importedFile.name)

        updateFileState(true, importedFile.name)

        parameters.alertMessage.value = CsgAlertMessage.Success(context.getString(R.string.root_certificate_imported))

        // Restart the connection
        connectionService.restartConnection()
    }

    private fun validatePEM(extension: String): Boolean {

        return extension.equalsIgnoreCase("pem")
    }

    fun resetCertificate() {

        // Nulls clear both keys, which the init block reads as no file and the show action refuses
        // with an exception.
        privateStorage.setString(PrivateKey.CA_CHAIN, null)
        privateStorage.setString(PrivateKey.CA_CHAIN_FILENAME, null)

        updateFileState(false, null)

        // Restart the connection
        connectionService.restartConnection()
    }

    /**
     * Resolves both string resources and posts an info dialog that uses the first as its title and
     * the second as its body.
     */
    fun showCertificateError(titleId: Int, descriptionId: Int) {
        val titleString = context.getString(titleId)
        val descriptionString = context.getString(descriptionId)
        parameters.dialogEvent.postValue(CsgDialogUtils.createStringInfoDialog(context, titleString, descriptionString))
    }

    fun updateFileState(fileImported: Boolean, fileName: String?) {

        val name = if (fileImported) fileName else context.getString(R.string.no_file_selected)
        val image = if (fileImported) R.drawable.ic_file_solid else R.drawable.ic_file_solid_question

        parameters.fileName.value = name
        parameters.imageResId.value = image
        parameters.fileImported.value = fileImported
        parameters.importButtonVisible.value = !fileImported
        // Clearing alertMessage here means the import success message must be set after this call,
        // as onActivityResultData does.
        parameters.alertMessage.value = null
    }

    /**
     * opens the UI file picker
     */
    fun openFilePicker() {

        Intent(Intent.ACTION_OPEN_DOCUMENT).also {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            it.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            it.type = "*/*"
        }.also {
            // Request code 32 tags the picker result that comes back through activityResultEvent.
            BindingUtils.startForResult(Intent.createChooser(it, context.getString(R.string.select_file)), 32, parameters.activityResultEvent)
            // Sets resumePending on pinLock before the picker takes the foreground.
            pinLock.resumePending = true
        }
    }
}
