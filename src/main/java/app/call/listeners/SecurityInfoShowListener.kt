/*
 * Makes the call security bottom sheet open at the full height of its coordinator layout once the
 * dialog is shown.
 */
package app.call.listeners

import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.call.CsgCallSecurityInfoDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prireto.sc3.R as Sc3R

/**
 * Call security dialog show listener. Sizes the bottom sheet to the coordinator layout height once shown.
 */
class SecurityInfoShowListener(private val dialog: CsgCallSecurityInfoDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        // If the dialog has no bottom sheet frame nothing is resized, but the coordinator layout
        // must exist or the non-null assertion throws.
        this.dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheetLayout ->
            val coordinatorLayout = this.dialog.findViewById<CoordinatorLayout>(Sc3R.id.coordinator_layout)!!
            val layoutHeight = coordinatorLayout.height
            val layoutParams = sheetLayout.layoutParams
            layoutParams.height = layoutHeight
            sheetLayout.layoutParams = layoutParams
            // A peek height equal to the full height opens the sheet fully expanded, and
            // skipCollapsed with isHideable lets a swipe down hide it instead of stopping in a
            // collapsed state.
            BottomSheetBehavior.from(sheetLayout).also {
                it.peekHeight = layoutHeight
                it.skipCollapsed = true
                it.isHideable = true
            }
        }
    }

}
