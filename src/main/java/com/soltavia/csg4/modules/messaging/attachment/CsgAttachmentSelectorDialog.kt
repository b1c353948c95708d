/*
 * Bottom sheet where the messaging activity's user picks an attachment source. A presenter's
 * parameters drive it. After it is first shown, it observes those parameters to hide disabled
 * buttons, dismiss itself and pass selected types to onTypeSelected. It also gives each button a
 * click listener with a fixed index.
 */
package com.soltavia.csg4.modules.messaging.attachment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.transition.Transition
import app.ui.attachment.AttachmentSourceClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.messaging.CsgAttachmentSelectType
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prireto.sc3.R as Sc3R

class CsgAttachmentSelectorDialog (private val activity: CsgMessagingActivity) : BottomSheetDialog(activity, R.style.BottomSheetDialogStyle), Transition.TransitionListener {
    /**
     * Created with the dialog, so the presenter's camera and file checks run at construction,
     * before the sheet is shown.
     */
    val presenter = CsgAttachmentSelectorPresenter()
    var onTypeSelected: ((CsgAttachmentSelectType) -> Unit)? = null
    /**
     * Prevents later shows from attaching duplicate observers, which would fire dismiss and
     * selection more than once.
     */
    private var observersBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.csg_attachment_dialog)
        // Binding waits for the show callback, so every observer and click handler is attached
        // the first time the dialog is shown.
        setOnShowListener(::bindObservers)
    }

    // Observers and click handlers are bound once the dialog is shown.
    private fun bindObservers(di: DialogInterface) {
        if (observersBound) return
        observersBound = true
        // The activity is the lifecycle owner, so observers stay attached after dismissal until
        // the activity is destroyed; that is why binding happens only once.
        presenter.getParameters().dismissEvent.observe(activity) {
            dismiss()
        }

        presenter.getParameters().typeSelectEvent.observe(activity) {
            onTypeSelected?.invoke(it)
        }

        presenter.getParameters().filesEnabled.observe(activity) {
            // False maps to GONE rather than INVISIBLE, so a disabled option leaves no gap. A
            // missing view is skipped by the safe call.
            findViewById<TextView>(Sc3R.id.files_button)?.visibility = if(it) View.VISIBLE else View.GONE
        }

        presenter.getParameters().recordVideoEnabled.observe(activity) {
            findViewById<TextView>(Sc3R.id.record_video_button)?.visibility = if(it) View.VISIBLE else View.GONE
        }

        presenter.getParameters().takePictureEnabled.observe(activity) {
            findViewById<TextView>(Sc3R.id.take_picture_button)?.visibility = if(it) View.VISIBLE else View.GONE
        }

        presenter.getParameters().galleryEnabled.observe(activity) {
            findViewById<TextView>(Sc3R.id.gallery_button)?.visibility = if(it) View.VISIBLE else View.GONE
        }

        // The second argument is a fixed index per button: gallery 0, files 1, take picture 2,
        // record video 3.
        findViewById<TextView>(Sc3R.id.gallery_button)?.setOnClickListener(AttachmentSourceClickListener(this, 0))

        findViewById<TextView>(Sc3R.id.files_button)?.setOnClickListener(AttachmentSourceClickListener(this, 1))

        findViewById<TextView>(Sc3R.id.take_picture_button)?.setOnClickListener(AttachmentSourceClickListener(this, 2))

        findViewById<TextView>(Sc3R.id.record_video_button)?.setOnClickListener(AttachmentSourceClickListener(this, 3))
    }

    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * When di is null, the dialog itself is passed as the interface, and the flag turns
         * repeated calls into no-ops.
         */
        fun onDialogShown(dialog: CsgAttachmentSelectorDialog, di: DialogInterface?) = dialog.bindObservers(di ?: dialog)
    }
}
