/*
 * Builds the backup screen's parameters with import and export callbacks. Each click stores an
 * intent for the matching backup activity in the parameters and notifies observers, which the
 * activity attaches through attachObserver.
 */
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
     * The lambdas run on click, after construction, and act on the same parameters object.
     */
    internal val parameters: BackupSettingsParameters = BackupSettingsParameters().also { params ->
        params.onImportClick = {
            params.intent = Intent(context, CsgImportBackupActivity::class.java)
            params.notifyObserver()
        }
        // As with import, the intent is set before notifyObserver so that observers see the new
        // target when they are notified.
        params.onExportClick = {
            params.intent = Intent(context, CsgExportBackupActivity::class.java)
            params.notifyObserver()
        }
    }

    override fun getParameters() = parameters

    override fun attachObserver(observer: CsgObserver<BackupSettingsParameters>) {
        parameters.attachObserver(observer)
    }
}
