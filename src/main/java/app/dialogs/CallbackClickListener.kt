/*
 * Adapts a no-argument callback to a dialog button listener: every mode, including unknown ones,
 * calls the callback once and ignores both the dialog and the clicked button.
 */
package app.dialogs

import android.content.DialogInterface

class CallbackClickListener(
    private val callback: Function0<Unit>,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> callback.invoke()

            1 -> callback.invoke()

            2 -> callback.invoke()

            3 -> callback.invoke()

            4 -> callback.invoke()

            else -> callback.invoke()
        }
    }
}
