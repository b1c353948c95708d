/*
 * Hosts the password step of the backup import. It shows a password field, raises the keyboard
 * when the step is selected and, on proceed, passes the typed text to the listener held in the
 * bound parameters. The presenter is built from the host activity's step controller, so the
 * fragment must sit in a CsgImportBackupActivity.
 */
package com.soltavia.csg4.modules.import_backup.steps.password

import android.graphics.Typeface
import android.widget.EditText
import android.widget.LinearLayout
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.CsgViewUtils
import com.prireto.sc3.R

class CsgImportBackupPassFragment : CsgStepFragment<CsgImportBackupPassParameters>() {
  /**
   * Set in bindParameters; proceed and onParametersChanged throw
   * UninitializedPropertyAccessException if they run before binding.
   */
  private lateinit var parameters: CsgImportBackupPassParameters

  override fun getLayoutResId() = com.cellcrypt.federal.R.layout.csg_import_backup_pass

  override fun bindParameters(params: CsgImportBackupPassParameters) {
    this.parameters = params

    requireView().findViewById<EditText>(R.id.backup_pass).typeface = Typeface.DEFAULT
  }

  override fun onSelected() {
    CsgViewUtils.showKeyboard(requireView().findViewById<EditText>(R.id.backup_pass))
  }

  /**
   * Return fragment's presenter.
   */
  override fun createPresenter(): CsgFragmentPresenter<CsgImportBackupPassParameters> {
    return CsgImportBackupPassPresenter(
            context!!,
            (activity as CsgImportBackupActivity).stepController
    )
  }

  override fun proceed() {
    // A null editable becomes an empty string, so the listener always gets a non-null value, and
    // the presenter treats empty as no password entered.
    val pass = requireView().findViewById<EditText>(R.id.backup_pass).text?.toString() ?: ""

    CsgViewUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.backup_pass))

    parameters.onFinishListener(pass)
  }

  override fun onParametersChanged(params: CsgImportBackupPassParameters) {
    val layout: LinearLayout = requireView().findViewById(R.id.backup_pass_layout)
    CsgParameterUtils.applyViewText(layout, this.parameters)
  }

  companion object
}
