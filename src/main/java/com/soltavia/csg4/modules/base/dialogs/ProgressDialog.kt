/*
 * Shows a progress dialog whose views mirror the presenter's LiveData fields. Each field is
 * observed against the host activity's lifecycle, so values written to the parameters reach the
 * matching view. The cancel button runs the configured callback, then fires the cancel event,
 * whose observer dismisses the dialog.
 */
package com.soltavia.csg4.modules.base.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class ProgressDialog(val activity: FragmentActivity, configuration: ProgressConfiguration): Dialog(activity) {

    /**
     * The presenter fills the title and description when it is built, so the observers below
     * receive them as soon as they attach.
     */
    val presenter = ProgressPresenter(configuration)

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.progress_dialog)

        val st = presenter.parameters
        findViewById<MaterialButton>(id.cancel_button).setSafeClickListener {
            presenter.configuration.onCancel()
            // The callback runs first; the dialog then closes through the cancelEvent observer
            // rather than a direct dismiss call.
            presenter.parameters.cancelEvent.value = Unit
        }
        st.progressTitle.observe(activity) { value ->
            findViewById<TextView>(id.dialog_title).text = value
        }
        st.description.observe(activity) { value ->
            findViewById<TextView>(id.dialog_description).text = value
        }
        st.progressDescription.observe(activity) { value ->
            findViewById<TextView>(id.progress_description).text = value
        }
        // Progress and max arrive separately, so the bar's fill is progress relative to the last
        // max received.
        st.progress.observe(activity) { value ->
            findViewById<ProgressBar>(id.progress_bar).progress = value
        }
        st.max.observe(activity) { value ->
            findViewById<ProgressBar>(id.progress_bar).max = value
        }
        st.cancelEvent.observe(activity) {
            dismiss()
        }

        setCanceledOnTouchOutside(false)
    }
}
