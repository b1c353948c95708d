/*
 * Holds the file step's state and callbacks; notifyObserver passes this object to the attached
 * observer, if there is one.
 */
package com.soltavia.csg4.modules.import_backup.steps.file

import com.soltavia.csg4.modules.base.CsgParameters

class CsgImportBackupFileParameters : CsgParameters<CsgImportBackupFileParameters>() {
    var onChooseFileClick: (() -> Unit)? = null

    var fileChosen = false

    var chosenFileName = ""

    lateinit var onFinishListener: () -> Unit

    override fun notifyObserver() {
        observer?.onParametersChanged(this)
    }
}
