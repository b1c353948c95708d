/*
 * Builds a cancelable alert dialog around an inflated layout holding one EditText, where Cancel
 * only dismisses. Callers set the text, input type and OK callback before show. Each setter finds
 * the EditText again by id in dialogView.
 */
package com.soltavia.csg4.utils.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cellcrypt.federal.R
import com.prireto.sc3.R.id

class CsgEditTextDialogBuilder(context: Context) : AlertDialog.Builder(context, R.style.AlertDialogCustom) {

    val dialogView: View

    init {
        val inflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so no container layout params apply. The view exists before
        // any setter runs.
        dialogView = inflater.inflate(R.layout.csg_edit_dialog, null)
        setView(dialogView)
        setCancelable(true)
        setNegativeButton(R.string.dialog_message_cancel, null)
    }

    fun setOkCallback(block: (String) -> Unit) {
        // Hands the edited text to the callback when OK is pressed
        setPositiveButton(R.string.dialog_message_ok) { _, _ ->
            block(dialogView.findViewById<EditText>(id.edit_text_dialog).text.toString())
        }
    }

    fun setEditTextValue(text: String) {
        dialogView.findViewById<EditText>(id.edit_text_dialog)
                .setText(text, TextView.BufferType.EDITABLE)
        // Puts the cursor after the last character, for example at 5 for "hello". The text is set
        // first, so this position is in range.
        dialogView.findViewById<EditText>(id.edit_text_dialog).setSelection(text.length)
    }

    fun setEditTextInputType(inputType: Int) {
        dialogView.findViewById<EditText>(id.edit_text_dialog).inputType = inputType
    }
}
