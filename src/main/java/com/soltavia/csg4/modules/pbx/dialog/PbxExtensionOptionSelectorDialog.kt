/*
 * Bottom sheet offering call, edit and delete actions for a PBX extension. Each button writes its
 * option into the presenter's optionSelected event. An observer on that event passes the option to
 * optionListener, and an observer on dismissed closes the sheet. Both observers use the hosting
 * activity as lifecycle owner. All of this wiring happens in configure, which runs once the sheet
 * is shown rather than in onCreate.
 */
package com.soltavia.csg4.modules.pbx.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView

import androidx.transition.Transition

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.pbx.PbxContactActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prireto.sc3.R as ScR

class PbxExtensionOptionSelectorDialog(private val activity: PbxContactActivity) :
    BottomSheetDialog(activity, R.style.BottomSheetDialogStyle), Transition.TransitionListener {

    /**
     * Owns the events that the buttons write to and the observers read from.
     */
    private val presenter = PbxExtensionOptionSelectorPresenter()

    /**
     * Set by the caller to receive the chosen option; while it is null, selections are dropped.
     */
    var optionListener: ((PbxExtensionOption) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.csg_pbx_extension_item_dialog)
        // Observers and buttons are bound once the sheet is shown
        setOnShowListener { configure() }
    }

    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    /**
     * Relies on the content view set in onCreate, because each findViewById call below throws
     * through !! if its button is missing from the layout.
     */
    private fun configure() {
        val parameters: PbxExtensionOptionSelectorParameters = presenter.parameters

        parameters.dismissed.observe(activity) { dismiss() }
        parameters.optionSelected.observe(activity) { optionListener?.invoke(it)  }

        findViewById<TextView>(ScR.id.call_extension_button)!!.setOnClickListener {
            presenter.parameters.optionSelected.value = PbxExtensionOption.CALL
        }

        findViewById<TextView>(ScR.id.edit_extension_button)!!.setOnClickListener {
            presenter.parameters.optionSelected.value = PbxExtensionOption.EDIT
        }

        findViewById<TextView>(ScR.id.delete_extension_button)!!.setOnClickListener {
            presenter.parameters.optionSelected.value = PbxExtensionOption.DELETE
        }
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }

    companion object {
        fun onDialogShown(dialog: PbxExtensionOptionSelectorDialog, di: DialogInterface?) = dialog.configure()
    }
}
