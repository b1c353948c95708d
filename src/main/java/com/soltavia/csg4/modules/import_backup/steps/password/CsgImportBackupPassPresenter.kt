/*
 * Owns the password step's parameters and decides what happens when the fragment reports a
 * password. An empty password replaces the title with a prompt and re-notifies the observer so the
 * screen shows it. Any other value is stored in the step controller's arguments under "PASSWORD"
 * before the stepper advances.
 */
package com.soltavia.csg4.modules.import_backup.steps.password

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.stepper.CsgStepController

/**
 * Presenter for password step.
 */
class CsgImportBackupPassPresenter(
        private val context: Context,
        private val stepController: CsgStepController
) : CsgFragmentPresenter<CsgImportBackupPassParameters>() {
  private val parameters = CsgImportBackupPassParameters()

  init {
    parameters.onFinishListener = { pass ->

      if (pass.isEmpty()) {
        parameters.title = context.getString(R.string.please_enter_password)
        parameters.notifyObserver()
      } else {
        stepController.arguments.putString("PASSWORD", pass)
        stepController.goToNextStep()
      }
    }
  }

  override fun getParameters(): CsgImportBackupPassParameters {
    return parameters
  }

  override fun attachObserver(observer: CsgObserver<CsgImportBackupPassParameters>) {
    parameters.observer = observer
    // Notifying right after attaching lets the new observer render the current state, including
    // any prompt title already set, at once.
    parameters.notifyObserver()
  }
}
