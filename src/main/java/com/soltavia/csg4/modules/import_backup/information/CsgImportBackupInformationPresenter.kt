/*
 * Shows a backup import in progress. It builds a CsgBackupImporter from the file Uri and password,
 * maps the importer's backupInformation streams onto its parameters, and starts the import at
 * construction. Button and failure-row visibility are derived from those streams with map. The
 * cancel and acknowledge callbacks act on the importer.
 */
package com.soltavia.csg4.modules.import_backup.information

import android.content.Context
import android.net.Uri
import androidx.lifecycle.map
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.backup.CsgBackupImporter
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.soltavia.csg4.utils.CsgDestructibleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class CsgImportBackupInformationPresenter(context: Context, fileUri: Uri, password: CsgDestructibleData<String>) :
    CsgPresenter<CsgImportBackupInformationParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers by inject<CsgDispatchers>()

    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    override fun getParameters(): CsgImportBackupInformationParameters = parameters
    private val parameters = CsgImportBackupInformationParameters()

    private val importer = CsgBackupImporter(fileUri, password)

    /**
     * Must stay below the parameters and importer declarations, because initialisers and init
     * blocks run in declaration order.
     */
    init {
        parameters.onCancel = {
            importer.coroutineContext.cancel()
        }

        parameters.onAck = {
            parameters.finished.postValue(importer.backupInformation.active)
        }

        parameters.contactsExported = importer.backupInformation.contactsExported
        // Example: 0 failures maps to false and 3 maps to true, so the failure row shows only
        // after at least one failure.
        parameters.contactsFailedVisible = importer.backupInformation.contactsFailed.map { it > 0 }
        parameters.contactsFailed = importer.backupInformation.contactsFailed

        parameters.messagesExported = importer.backupInformation.messagesExported
        parameters.messagesFailedVisible = importer.backupInformation.messagesFailed.map { it > 0 }
        parameters.messagesFailed = importer.backupInformation.messagesFailed

        parameters.status = importer.backupInformation.status
        parameters.statusMessages = importer.backupInformation.statusMessages

        // RUNNING shows cancel and hides ack, and every other status does the reverse, so exactly
        // one of the two is visible.
        parameters.cancelVisible = importer.backupInformation.status.map { it == CsgBackupStatus.RUNNING }
        parameters.ackVisible = importer.backupInformation.status.map { it != CsgBackupStatus.RUNNING }

        importer.import()
    }

    override fun attachObserver(observer: CsgObserver<CsgImportBackupInformationParameters>) {
        parameters.attachObserver(observer)
    }
}
