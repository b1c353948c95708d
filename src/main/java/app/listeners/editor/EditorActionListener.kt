/*
 * One editor-action listener covers four text fields, and kind picks the type that target is cast
 * to: 0 the backup-password fragment, 1 the reset-password dialog, 2 the sign-up activity, and any
 * other value the add-contact fragment. Each branch turns the keyboard's Done action into that
 * screen's submit step, and a wrong target type throws on the cast.
 */
package app.listeners.editor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.soltavia.csg4.modules.export_backup.steps.password.CsgExportBackupPassFragment
import com.soltavia.csg4.modules.reset_pass.CsgResetPasswordDialog
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.prireto.sc3.fragments.AddContactFragment

class EditorActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val fragment = target as CsgExportBackupPassFragment
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    fragment.proceed()
                // This returns true even for actions other than Done, so this field consumes every
                // editor action and default handling never runs.
                return true
            }

            1 -> {
                val dialog = target as CsgResetPasswordDialog
                // A hardware key event for the 9 key or Enter also submits; event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && (event.keyCode == KeyEvent.KEYCODE_9 || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    dialog.submitResetRequest()
                    return true
                }

                // Returning false lets the system's default handling deal with any other action.
                return false
            }

            2 -> {
                val activity = target as CsgSignUpActivity
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && (event.keyCode == KeyEvent.KEYCODE_9 || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    activity.submitSignUp()
                    return true
                }

                return false
            }

            else -> {
                val fragment = target as AddContactFragment

                if (
                    actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_9)
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    // Submitting through the add button's click runs the same handler as a tap.
                    fragment.addButton.callOnClick()
                    return true
                }

                return false
            }
        }
    }
}
