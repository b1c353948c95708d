/*
 * Drives the password step, with one field for the new password and one for its confirmation. When
 * the step proceeds, the contents of both fields go to the parameters' finish listener.
 * bindParameters stores the parameters, wires up the fields and fills the layout's text from the
 * parameters. onParametersChanged refreshes that text when the presenter reports a validation
 * message. Every method here looks up views through requireView, so it must run after the
 * fragment's view exists.
 */
package com.soltavia.csg4.modules.export_backup.steps.password

import android.graphics.Typeface
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.CsgViewUtils

class CsgExportBackupPassFragment : CsgStepFragment<CsgExportBackupPassParameters>() {

    private lateinit var parameters: CsgExportBackupPassParameters

    companion object

    fun setParameters(params: CsgExportBackupPassParameters) {
        this.parameters = params

        // This runs on every bind, so focus and the editor listener are set again each time
        // parameters are bound.
        requireView().findViewById<EditText>(R.id.backup_pass).apply {
            typeface = Typeface.DEFAULT
            requestFocus()
        }

        requireView().findViewById<EditText>(R.id.backup_pass_confirm).apply {
            typeface = Typeface.DEFAULT
            // The "done" action on the confirmation field finishes this step
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning true marks the done action as consumed; any other action returns
                    // false and is left to default handling.
                    proceed()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun createPresenter() =
        CsgExportBackupPassPresenter(
            context!!,
            (activity as CsgExportBackupActivity).stepController
        )

    override fun onSelected() {
        CsgViewUtils.showKeyboard(requireView().findViewById<EditText>(R.id.backup_pass))
    }

    override fun proceed() {
        // The keyboard is hidden before validation, so it stays hidden even when the presenter
        // rejects the password and shows an error.
        CsgViewUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.backup_pass_confirm))

        // A null text becomes an empty string, which the presenter rejects as too short.
        this.parameters.onFinishListener(
            requireView().findViewById<EditText>(R.id.backup_pass).text?.toString() ?: "",
            requireView().findViewById<EditText>(R.id.backup_pass_confirm).text?.toString() ?: ""
        )
    }

    override fun bindParameters(params: CsgExportBackupPassParameters) {
        setParameters(params)
        CsgParameterUtils.applyViewText(
            requireView().findViewById<LinearLayout>(R.id.backup_pass_layout),
            this.parameters
        )
    }

    /**
     * Called after the presenter notifies, for example when it sets an error title, so the layout
     * text shows the new message.
     */
    override fun onParametersChanged(params: CsgExportBackupPassParameters) {
        CsgParameterUtils.applyViewText(requireView().findViewById<LinearLayout>(R.id.backup_pass_layout), this.parameters)
    }

    override fun getLayoutResId() = R.layout.csg_export_backup_pass
}
