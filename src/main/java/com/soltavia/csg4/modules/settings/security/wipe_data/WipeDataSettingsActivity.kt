/*
 * Shows the wipe-data settings screen, with a calls checkbox, a messages checkbox and a wipe
 * button, and passes each user action to WipeDataSettingsPresenter. Checkbox changes go to the
 * presenter, which stores them in WipeDataSettingsParameters. The activity observes those values
 * and copies them back into the checkboxes. Pressing the button asks the presenter for a warning
 * text, and the wipe runs only after the user confirms the dialog built from it.
 */
package com.soltavia.csg4.modules.settings.security.wipe_data

import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class WipeDataSettingsActivity : CsgActivity<WipeDataSettingsParameters>() {
    /**
     * Listeners send view changes to the presenter, and observers push parameter changes back to
     * the views. The observers are tied to this activity's lifecycle, so they stop with it.
     */
    override fun bindParameters(params: WipeDataSettingsParameters) {
        findViewById<CheckBox>(id.calls_checkbox).setOnCheckedChangeListener { _, isChecked ->
            wipeDataPresenter.setCallsSelected(isChecked)
        }

        findViewById<CheckBox>(id.messages_checkbox).setOnCheckedChangeListener { _, isChecked ->
            wipeDataPresenter.setMessageSelected(isChecked)
        }

        findViewById<MaterialButton>(id.wipe_data_button).setSafeClickListener {
            wipeDataPresenter.onWipeDataButtonClicked()
        }

        params.dialogEvent.observe(this) {
            CsgParameterUtils.showDialog(it)
        }

        params.callsSelected.observe(this) {
            findViewById<CheckBox>(id.calls_checkbox).isChecked = it
        }

        // Wiping all data already includes the calls, so the calls option is locked while selected.
        params.messagesSelected.observe(this) {
            findViewById<CheckBox>(id.messages_checkbox).isChecked = it
            findViewById<CheckBox>(id.calls_checkbox).isEnabled = !it
        }

        // Each warning event builds a new dialog. Its confirm listener is the only path here to
        // wipeData, so a wipe needs both a button press and a confirmation.
        params.warningText.observe(this) {
            CsgConfirmDialogBuilder(this).apply {
                title = getString(R.string.warning)
                confirmButtonText = it
                onConfirmClickListener = {
                    wipeDataPresenter.wipeData()
                }

            }.buildWarning().show()
        }
    }

    override fun createPresenter(): CsgPresenter<WipeDataSettingsParameters> {
        return WipeDataSettingsPresenter(this)
    }

    override fun createToolbar(): Toolbar {
        return findViewById(id.csg_basic_toolbar)
    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_wipe_data_settings
    }


    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.wipe_data)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener {
                finishAfterTransition()
            }
        }
    }

    val wipeDataPresenter
        get() = presenter as WipeDataSettingsPresenter
}
