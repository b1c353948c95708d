/*
 * Builds the export-type step's parameters once and hands them to the fragment's observer when it
 * attaches. On finish, the callback maps the chosen button id to a string under the EXPORT_OPTION
 * key of the step controller's arguments, then advances the stepper.
 */
package com.soltavia.csg4.modules.export_backup.steps.export_type

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.stepper.CsgStepController

class CsgExportBackupTypePresenter(
    val stepController: CsgStepController
) : CsgFragmentPresenter<CsgExportBackupTypeParameters>() {

    private val parameters = CsgExportBackupTypeParameters().apply {
        onFinishListener = {
            stepController.arguments.putString(
                "EXPORT_OPTION",
                if (it == R.id.contacts_only) "CONTACTS_ONLY" else "CONTACTS_AND_MESSAGES"
            )
            stepController.goToNextStep()
        }
    }

    override fun getParameters(): CsgExportBackupTypeParameters = parameters

    override fun attachObserver(observer: CsgObserver<CsgExportBackupTypeParameters>) {
        parameters.observer = observer
        parameters.notifyObserver()
    }
}
