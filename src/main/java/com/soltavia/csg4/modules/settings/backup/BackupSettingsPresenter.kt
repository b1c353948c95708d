package com.soltavia.csg4.modules.settings.backup

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity

internal class BackupSettingsPresenter(
    private val context: Context
) : CsgPresenter<BackupSettingsParameters>() {

    /**
     * The lambdas refer to the `parameters` field, which is only assigned after `also` returns.
     * They run on click, after construction, so the field is set by then.
     */
    internal val parameters: BackupSettingsParameters = BackupSettingsParameters().also { params ->
        params.onImportClick = {
            parameters.intent = Intent(context, CsgImportBackupActivity::class.java)
            parameters.notifyObserver()
        }
        params.onExportClick = {
            parameters.intent = Intent(context, CsgExportBackupActivity::class.java)
            parameters.notifyObserver()
        }
    }

    override fun getParameters() = parameters

    override fun attachObserver(observer: CsgObserver<BackupSettingsParameters>) {
        parameters.attachObserver(observer)
    }
}
