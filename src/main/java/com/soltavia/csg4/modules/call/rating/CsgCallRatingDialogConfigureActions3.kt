/*
 * Enables or disables the dialog's submit button to match the Boolean; the !! throws if the layout
 * lacks the button.
 */
package com.soltavia.csg4.modules.call.rating

import android.widget.Button
import com.prireto.sc3.R

internal class CsgCallRatingDialogConfigureActions3(private val dialog: CsgCallRatingDialog) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        dialog.findViewById<Button>(R.id.submit_button)!!.isEnabled = it
    }
}
