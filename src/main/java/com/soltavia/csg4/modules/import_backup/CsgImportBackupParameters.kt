/*
 * Carries the import steps, the completion callback and a finish flag for the activity.
 */
package com.soltavia.csg4.modules.import_backup

import androidx.fragment.app.Fragment
import com.soltavia.csg4.modules.base.CsgParameters

class CsgImportBackupParameters : CsgParameters<CsgImportBackupParameters>() {
    lateinit var stepsList: List<Fragment>
    lateinit var completeClickListener: () -> Unit
    var shouldFinish: Boolean = false

    override fun notifyObserver(){
        // Does nothing if no observer is attached.
        observer?.onParametersChanged(this)
    }
}
