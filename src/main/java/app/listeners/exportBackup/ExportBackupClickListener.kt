/*
 * Forwards a click to one of two callbacks held in the parameters: kind 0 calls onCancel and any
 * other value calls onAcknowledge, so the listener keeps no state of its own.
 */
package app.listeners.exportBackup

import android.view.View
import com.soltavia.csg4.modules.export_backup.information.CsgExportBackupInformationParameters

class ExportBackupClickListener(private val parameters: CsgExportBackupInformationParameters, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> parameters.onCancel.invoke()
            else -> parameters.onAcknowledge.invoke()
        }
    }
}
