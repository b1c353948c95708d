/*
 * Holds the location step's displayed folder name and the callback that receives the typed backup
 * name.
 */
package com.soltavia.csg4.modules.export_backup.steps.backup_location

import com.soltavia.csg4.modules.base.CsgParameters

class CsgExportBackupLocationParameters : CsgParameters<CsgExportBackupLocationParameters>() {
    lateinit var onFinishListener: (name: String?) -> Unit
    var chosenLocation: String = ""
}
