/*
 * Shows the export-type step as a radio group and, when the step proceeds, hands the checked
 * button's id to the finish listener held in its parameters. The presenter supplies those
 * parameters through bindParameters, so proceed must not run before binding, or the lateinit field
 * throws.
 */
package com.soltavia.csg4.modules.export_backup.steps.export_type

import android.widget.RadioGroup
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity

class CsgExportBackupTypeFragment : CsgStepFragment<CsgExportBackupTypeParameters>() {

    private lateinit var parameters: CsgExportBackupTypeParameters

    companion object

    fun setParameters(params: CsgExportBackupTypeParameters) {
        this.parameters = params
    }

    override fun createPresenter() =
        CsgExportBackupTypePresenter((activity as CsgExportBackupActivity).stepController)

    override fun bindParameters(params: CsgExportBackupTypeParameters) {
        setParameters(params)
    }

    override fun proceed() {
        // checkedRadioButtonId is -1 when no button is checked, and the presenter then treats that
        // as contacts and messages.
        this.parameters.onFinishListener(
            requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
        )
    }

    override fun getLayoutResId() = R.layout.csg_export_backup_type
}
