/*
 * Turns a dialog click into a result for a caller, with the mode telling how to read the untyped
 * target and extra: a callback for typed text, a callback for a chosen list item, or an alias
 * field in AddContactFragment.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.soltavia.csg4.utils.dialog.CsgEditTextDialogBuilder
import com.prireto.sc3.R
import com.prireto.sc3.fragments.AddContactFragment

class DialogClickListener(
    private val target: Any,
    private val extra: Any,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, buttonId: Int) {
        when (mode) {
            0 -> {
                val callback = target as Function1<String, Unit>
                val contentView = extra as View
                // Mode 0 reads the dialog's text field from the content view passed as extra,
                // while mode 2 reads it from the builder's dialogView.
                callback.invoke(contentView.findViewById<EditText>(R.id.edit_text_dialog).text.toString())
            }

            1 -> {
                val callback = target as Function1<Any?, Unit>
                val items = extra as List<*>
                // buttonId serves as the list index, so it must fall within the items; for
                // example, a buttonId of 2 passes items[2].
                callback.invoke(items[buttonId])
            }

            2 -> {
                val callback = target as Function1<String, Unit>
                val builder = extra as CsgEditTextDialogBuilder
                callback.invoke(builder.dialogView.findViewById<EditText>(R.id.edit_text_dialog).text.toString())
            }

            else -> {
                val fragment = target as AddContactFragment
                val items = extra as Array<CharSequence>
                fragment.aliasInput.setText(items[buttonId])
            }
        }
    }
}
