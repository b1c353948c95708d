/*
 * Carries the export-type step's finish callback, which receives the checked radio button id.
 */
package com.soltavia.csg4.modules.export_backup.steps.export_type

import com.soltavia.csg4.modules.base.CsgParameters

class CsgExportBackupTypeParameters : CsgParameters<CsgExportBackupTypeParameters>() {

    lateinit var onFinishListener: (Int) -> Unit

}
