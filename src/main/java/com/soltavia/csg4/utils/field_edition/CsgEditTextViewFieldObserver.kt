/*
 * Opens an edit dialog for each emitted field event, prefilled with the current value or empty
 * when null. On OK it passes the field and the entered text to onValueChanged.
 */
package com.soltavia.csg4.utils.field_edition

import android.content.Context

import androidx.lifecycle.Observer

import com.soltavia.csg4.utils.dialog.CsgEditTextDialogBuilder

class CsgEditTextViewFieldObserver<T : CsgTextViewFieldDefinition>(
        private val context: Context,
        private val onValueChanged: (field: T, value: String) -> Unit)
    : Observer<CsgEditTextViewFieldEvent<T>> {

    override fun onChanged(event: CsgEditTextViewFieldEvent<T>) {
        // A fresh builder for every event, so no dialog reuses an earlier one's state.
        val dialogBuilder = CsgEditTextDialogBuilder(context)
        dialogBuilder.setTitle(event.field.title)
        dialogBuilder.setEditTextValue(event.currentValue ?: "")
        dialogBuilder.setOkCallback { onValueChanged(event.field, it) }
        dialogBuilder.setEditTextInputType(event.field.inputType)
        dialogBuilder.show()
    }
}
