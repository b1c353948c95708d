/*
 * Carries the callback that receives the entered password and pushes itself to its observer when
 * notified.
 */
package com.soltavia.csg4.modules.import_backup.steps.password

import com.soltavia.csg4.modules.base.CsgParameters

class CsgImportBackupPassParameters : CsgParameters<CsgImportBackupPassParameters>() {
  lateinit var onFinishListener: (((pass: String) -> Unit))

  override fun notifyObserver() {
    observer?.onParametersChanged(this)
  }
}
