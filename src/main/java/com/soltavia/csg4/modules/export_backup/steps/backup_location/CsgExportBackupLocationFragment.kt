/*
 * Shows the backup-location step of the export stepper. The presenter supplies the parameters,
 * bindParameters applies them to the layout and shows the chosen folder name, and proceed hands
 * the typed backup name to the presenter's onFinishListener.
 */
package com.soltavia.csg4.modules.export_backup.steps.backup_location

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity
import com.soltavia.csg4.utils.CsgParameterUtils
import kotlinx.android.synthetic.main.csg_export_backup_location.*

class CsgExportBackupLocationFragment : CsgStepFragment<CsgExportBackupLocationParameters>() {
    private lateinit var parameters: CsgExportBackupLocationParameters

    // Throws if called before bindParameters has stored the parameters.
    fun getParameters()= parameters

    fun setParameters(parameters: CsgExportBackupLocationParameters) {
        this.parameters = parameters
    }

    override fun createPresenter(): CsgFragmentPresenter<CsgExportBackupLocationParameters> =
        CsgExportBackupLocationPresenter(requireContext(), (activity as CsgExportBackupActivity).stepController)

    override fun getLayoutResId() = R.layout.csg_export_backup_location

    override fun bindParameters(parameters: CsgExportBackupLocationParameters) {
        setParameters(parameters)
        val context = requireContext()
        CsgParameterUtils.applyViewParameter(context, backup_location_layout, getParameters())
        CsgParameterUtils.applyViewText(backup_location_layout, getParameters())
        CsgParameterUtils.startFragmentWithParameters(this, getParameters())
        chosen_location.text = parameters.chosenLocation
    }

    override fun proceed() {
        // If the text field's content is null, null is passed on to the listener.
        getParameters().onFinishListener(backup_name.text?.toString())
    }

    companion object
}
