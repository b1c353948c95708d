package com.soltavia.csg4.modules.call.rating

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.CsgRatingBar
import com.soltavia.csg4.modules.messaging.attachment.CsgAttachmentSelectorDialog
import com.soltavia.csg4.modules.pbx.dialog.PbxExtensionOptionSelectorDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prireto.sc3.R as Sc3R

/**
 * Routes one shared show callback to three dialog types; kind must match the concrete class of
 * dialog or the casts below throw ClassCastException.
 */
class CsgRatingDialogShowListener(
    private val dialog: BottomSheetDialog,
    // 0: call rating dialog, 1: attachment selector dialog, otherwise: PBX extension option selector dialog
    private val kind: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                // Shadows the constructor field with the cast type so the rating-dialog members
                // are reachable.
                val dialog = dialog as CsgCallRatingDialog
                val parameters = dialog.presenter.parameters
                // Observers are tied to the activity lifecycle, so they stop firing once it is
                // destroyed.
                parameters.dismissEvent.observe(dialog.activity, Observer { dialog.dismiss() })
                // Looked up only after show, since the bottom sheet container does not exist
                // before then; when absent, behavior and bottomSheet stay unset.
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    dialog.bottomSheet = bottomSheet
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.J = true
                    behavior.B(true)
                    behavior.D(3)
                    dialog.behavior = behavior
                }
                parameters.options.observe(dialog.activity, Observer { dialog.showOptions(it) })
                parameters.comment.observe(dialog.activity, Observer { dialog.showComment(it) })
                // The views below must exist in the rating layout; a missing id throws here
                // because of the non-null assertions.
                dialog.findViewById<EditText>(Sc3R.id.comment_view)!!
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Passes every edit, including an empty comment, on to the dialog.
                            dialog.onCommentChanged(s.toString())
                        }
                    })
                parameters.rating.observe(dialog.activity, Observer { dialog.showRating(it) })
                dialog.findViewById<CsgRatingBar>(Sc3R.id.rating_bar)!!
                    .setOnRatingChangedListener { dialog.onRatingChanged(it) }
                dialog.findViewById<RadioGroup>(Sc3R.id.options_group_view)!!
                    .setOnCheckedChangeListener { _, checkedId -> dialog.onOptionChecked(checkedId) }
                dialog.findViewById<Button>(Sc3R.id.not_now_button)!!.setOnClickListener { dialog.onNotNowClicked() }
                dialog.findViewById<Button>(Sc3R.id.submit_button)!!.setOnClickListener { dialog.onSubmitClicked() }
                parameters.submitEnabled.observe(dialog.activity, Observer { dialog.updateSubmitButton(it) })
                parameters.submittedEvent.observe(dialog.activity, Observer { dialog.onSubmitted() })
                // Errors are observed but deliberately produce no visible reaction.
                parameters.errorEvent.observe(dialog.activity, Observer { })
            }
            // Non-rating kinds delegate to their own dialog's static show handler with the
            // original interface.
            1 -> CsgAttachmentSelectorDialog.onDialogShown(dialog as CsgAttachmentSelectorDialog, dialogInterface)
            else -> PbxExtensionOptionSelectorDialog.onDialogShown(dialog as PbxExtensionOptionSelectorDialog, dialogInterface)
        }
    }
}
