/*
 * Runs a backup export and exposes its progress to the view. It names the .scm file, creates a
 * CsgBackupExporter for the given type and data, and binds that exporter's backupInformation
 * values and derived visibility flags into the observed parameters. The export starts only after
 * every binding is set.
 */
package com.soltavia.csg4.modules.export_backup.information

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.map
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.export_backup.steps.export_type.CsgExportBackupType
import com.soltavia.csg4.services.backup.CsgBackupExporter
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.soltavia.csg4.utils.CsgDestructibleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class CsgExportBackupInformationPresenter(
    private val context: Context,
    type: CsgExportBackupType,
    data: CsgDestructibleData<String>,
    private val fileName: String?
) : CsgPresenter<CsgExportBackupInformationParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()

    /**
     * Reading dispatchers here resolves it from Koin during construction, so Koin must already be
     * started when the presenter is created.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    private val parameters = CsgExportBackupInformationParameters()
    override fun getParameters() = parameters

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so exporter already
     * exists when the init block below reads it.
     */
    val exporter = CsgBackupExporter(buildFileName(), type, data)

    init {
        parameters.fileName = buildFileName()
        parameters.onCancel = { exporter.exportContext.cancel() }
        parameters.onAcknowledge = { parameters.finishEvent.postValue(Unit) }
        parameters.contactsExported = exporter.backupInformation.contactsExported
        // A failed count of 0 hides the failure row, while 3 shows it.
        parameters.contactsFailedVisible = exporter.backupInformation.contactsFailed.map { it > 0 }
        parameters.contactsFailed = exporter.backupInformation.contactsFailed
        parameters.messagesExported = exporter.backupInformation.messagesExported
        parameters.messagesFailedVisible = exporter.backupInformation.messagesFailed.map { it > 0 }
        parameters.messagesFailed = exporter.backupInformation.messagesFailed
        parameters.status = exporter.backupInformation.status
        parameters.statusMessages = exporter.backupInformation.statusMessages
        // Cancel and acknowledge visibility come from the same status, so exactly one of the two
        // is shown for any status value.
        parameters.cancelVisible = exporter.backupInformation.status.map { it == CsgBackupStatus.RUNNING }
        parameters.ackVisible = exporter.backupInformation.status.map { it != CsgBackupStatus.RUNNING }

        exporter.exportWhenConnected()
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the prefix plus the current
     * time in the backup_format pattern. A name such as "work" becomes "work.scm".
     */
    private fun buildFileName(): String =
        SimpleDateFormat(context.getString(R.string.backup_format), Locale.US).let {
            if (TextUtils.isEmpty(fileName)) context.getString(R.string.export_file_prefix) + it.format(Date()) + ".scm"
            else "$fileName.scm"
        }

    override fun attachObserver(observer: CsgObserver<CsgExportBackupInformationParameters>) {
        parameters.attachObserver(observer)
    }
}
