package com.soltavia.csg4.modules.call.rating

import android.text.Editable
import com.soltavia.csg4.CsgTextWatcher

/**
 * Writes to cancelOnTouchOutside on each text change; blank or null text gives true.
 */
class CsgCallRatingDialogConfigureContent3(private val dialog: CsgCallRatingDialog) : CsgTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        dialog.presenter.getParameters().cancelOnTouchOutside.value = editable?.toString().isNullOrBlank()
    }
}
