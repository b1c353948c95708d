/*
 * Renders the file-choosing step of the backup import stepper. bindParameters stores the
 * parameters and wires the choose button to their callback. onParametersChanged then applies the
 * shared view, text and start helpers and shows the chosen file name, with its title and row
 * visibility following fileChosen. The presenter gets the host activity's step controller and an
 * optional FILE_URI argument, and proceed hands control to the presenter's finish listener.
 */
package com.soltavia.csg4.modules.import_backup.steps.file

import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R

class CsgImportBackupFileFragment : CsgStepFragment<CsgImportBackupFileParameters>() {
    override fun getLayoutResId() = com.cellcrypt.federal.R.layout.csg_import_backup_file

    companion object

    private lateinit var parameters: CsgImportBackupFileParameters

    /**
     * Uses the stored parameters for the shared view helpers and params for the file fields; both
     * refer to the same object once bindParameters has run.
     */
    override fun onParametersChanged(params: CsgImportBackupFileParameters) {
        // Throws if the fragment is no longer attached to a context.
        val context = context!!

        CsgParameterUtils.applyViewParameter(context, requireView().findViewById<LinearLayout>(R.id.backup_file_layout), parameters)
        CsgParameterUtils.applyViewText(requireView().findViewById<LinearLayout>(R.id.backup_file_layout), parameters)
        CsgParameterUtils.startFragmentWithParameters(this, parameters)

        requireView().findViewById<TextView>(R.id.chosen_file).text = params.chosenFileName
        requireView().findViewById<TextView>(R.id.chosen_file_title).visibility = params.fileChosen.toVisibleOrInvisible()
        requireView().findViewById<RelativeLayout>(R.id.chosen_file_layout).visibility = params.fileChosen.toVisibleOrInvisible()
    }

    override fun bindParameters(params: CsgImportBackupFileParameters) {
        this.parameters = params

        requireView().findViewById<Button>(R.id.choose_file_button).setOnClickListener { parameters.onChooseFileClick?.invoke() }
    }

    override fun createPresenter(): CsgFragmentPresenter<CsgImportBackupFileParameters> {
        // Assumes the host activity is CsgImportBackupActivity; any other host throws a
        // ClassCastException.
        val stepController = (activity as CsgImportBackupActivity).stepController
        // A missing argument yields null, and the presenter then starts with no file chosen.
        val fileUri = arguments?.getParcelable<Uri?>("FILE_URI")
        return CsgImportBackupFilePresenter(context!!, stepController, fileUri)
    }

    override fun proceed() {
        parameters.onFinishListener.invoke()
    }
}
