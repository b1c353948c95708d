/*
 * Carries the step fragments, completion callback and finish flag from presenter to activity; the
 * lateinit fields must be set before they are read.
 */
package com.soltavia.csg4.modules.export_backup

import androidx.fragment.app.Fragment

import com.soltavia.csg4.modules.base.CsgParameters

class CsgExportBackupParameters : CsgParameters<CsgExportBackupParameters>(){

    lateinit var stepsList: List<Fragment>

    var finishRequested: Boolean = false

    lateinit var completeClickListener: () -> Unit

}
