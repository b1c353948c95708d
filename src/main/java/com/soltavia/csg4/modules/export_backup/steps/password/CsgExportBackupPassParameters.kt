/*
 * Carries the password step's finish callback, which is called with the password and its
 * confirmation.
 */
package com.soltavia.csg4.modules.export_backup.steps.password

import com.soltavia.csg4.modules.base.CsgParameters

class CsgExportBackupPassParameters : CsgParameters<CsgExportBackupPassParameters>() {

    lateinit var onFinishListener: (String, String) -> Unit

}
