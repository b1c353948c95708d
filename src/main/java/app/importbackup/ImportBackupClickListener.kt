/*
 * Routes a click to the import-backup parameters: kind 0 runs onCancel, and every other kind runs
 * onAck.
 */
package app.importbackup

import android.view.View
import com.soltavia.csg4.modules.import_backup.information.CsgImportBackupInformationParameters

class ImportBackupClickListener(
    val parameters: CsgImportBackupInformationParameters,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> parameters.onCancel.invoke()
            else -> parameters.onAck.invoke()
        }
    }
}
