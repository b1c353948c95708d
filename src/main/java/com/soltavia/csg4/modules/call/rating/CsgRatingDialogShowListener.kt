/*
 * Wires up three kinds of bottom sheet dialog once they are shown, choosing the work by `kind`.
 * For the call rating dialog, it expands the sheet and subscribes the dialog's views to the
 * presenter's parameter LiveData streams, using the dialog's activity as lifecycle owner. It then
 * attaches listeners to the comment field, rating bar, options group and the two buttons. The
 * other two kinds hand the show event to a static `onDialogShown` on their own dialog class.
 */
package com.soltavia.csg4.modules.call.rating

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.CsgRatingBar
import rating.RatingDialogClickListener
import rating.RatingOptionsCheckListener
import com.soltavia.csg4.modules.messaging.attachment.CsgAttachmentSelectorDialog
import com.soltavia.csg4.modules.pbx.dialog.PbxExtensionOptionSelectorDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prireto.sc3.R as Sc3R

class CsgRatingDialogShowListener(
    private val dialog: BottomSheetDialog,
    // 0: call rating dialog, 1: attachment selector dialog, otherwise: PBX extension option selector dialog
    private val kind: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException unless `kind` 0 was paired with a
                // CsgCallRatingDialog, so `kind` and the dialog's real type must always agree.
                val dialog = dialog as CsgCallRatingDialog
                val owner = dialog.activity
                val parameters = dialog.presenter.getParameters()
                // Looked up only after show, since the bottom sheet container does not exist
                // before then; the sheet opens fully expanded.
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    dialog.bottomSheet = bottomSheet
                    dialog.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                        // With skipCollapsed and isHideable both set, dragging the sheet down
                        // hides it outright instead of stopping at a collapsed height.
                        skipCollapsed = true
                        isHideable = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                // Each call to onShow registers a new observer on every stream, tied to the
                // activity's lifecycle rather than to the dialog's.
                parameters.dismissEvent.observe(owner) { CsgCallRatingDialogConfigure1(dialog).invoke(it) }
                parameters.showIssues.observe(owner) { CsgCallRatingDialogConfigureContent1(dialog).invoke(it) }
                parameters.issue.observe(owner) { CsgCallRatingDialogConfigureContent2(dialog).invoke(it) }
                parameters.cancelOnTouchOutside.observe(owner) { CsgCallRatingDialogConfigureContent4(dialog).invoke(it) }
                parameters.showOptions.observe(owner) { CsgCallRatingDialogConfigureActions3(dialog).invoke(it) }
                parameters.dialogEvent.observe(owner) { CsgCallRatingDialogConfigureActions5.invoke(it) }
                // The `!!` makes onShow throw if the dialog layout lacks any of these views.
                dialog.findViewById<EditText>(Sc3R.id.comment_view)!!
                    .addTextChangedListener(CsgCallRatingDialogConfigureContent3(dialog))
                dialog.findViewById<CsgRatingBar>(Sc3R.id.rating_bar)!!.onRatingChangedListener =
                    CsgCallRatingDialogConfigureContent5(dialog)
                dialog.findViewById<RadioGroup>(Sc3R.id.options_group_view)!!
                    .setOnCheckedChangeListener(RatingOptionsCheckListener(dialog, 0))
                // cancel() runs any cancel listener before dismissing, so "not now" counts as a
                // cancellation rather than a plain dismiss.
                dialog.findViewById<Button>(Sc3R.id.not_now_button)!!.setOnClickListener { dialog.cancel() }
                dialog.findViewById<Button>(Sc3R.id.submit_button)!!.setOnClickListener(RatingDialogClickListener(dialog, 1))
            }
            // Every value other than 0 or 1 falls through to the PBX branch, so an unexpected
            // `kind` fails in that cast.
            1 -> CsgAttachmentSelectorDialog.onDialogShown(dialog as CsgAttachmentSelectorDialog, dialogInterface)
            else -> PbxExtensionOptionSelectorDialog.onDialogShown(dialog as PbxExtensionOptionSelectorDialog, dialogInterface)
        }
    }
}
