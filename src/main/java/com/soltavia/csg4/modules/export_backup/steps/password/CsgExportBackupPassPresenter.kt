/*
 * Validates the password step's input and either reports an error through the parameters' title or
 * stores the password and moves on. An error sets the title and notifies the observer, so the
 * fragment redraws its text and stays on this step. On success, PASSWORD is written into the step
 * controller's arguments before advancing, so later steps can read it.
 */
package com.soltavia.csg4.modules.export_backup.steps.password

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.stepper.CsgStepController

class CsgExportBackupPassPresenter(
    val context: Context, val stepController: CsgStepController
) : CsgFragmentPresenter<CsgExportBackupPassParameters>() {

    private val parameters = CsgExportBackupPassParameters().apply {
        onFinishListener = { password, confirmation ->
            when {
                // Length is checked first: a 5-character password shows invalid_export_password
                // even when the confirmation matches.
                password.isEmpty() || password.length < 6 -> {
                    this.title = context.getString(R.string.invalid_export_password)
                    notifyObserver()
                }
                // Only passwords of 6 or more characters reach this check.
                password != confirmation -> {
                    this.title = context.getString(R.string.passwords_differ)
                    notifyObserver()
                }
                else -> {
                    stepController.arguments.putString("PASSWORD", password)
                    stepController.goToNextStep()
                }
            }
        }
    }

    override fun getParameters(): CsgExportBackupPassParameters = parameters

    override fun attachObserver(observer: CsgObserver<CsgExportBackupPassParameters>) {
        parameters.observer = observer
        parameters.notifyObserver()
    }
}
