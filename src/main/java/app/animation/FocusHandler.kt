/*
 * Reacts to focus changes, picking its behaviour from the integer kind fixed at construction. Kind
 * 0 hides an EditTextLayout's error icon when the field gains focus. Any other kind treats target
 * as a group of EditTexts and hides the soft keyboard once none of them holds focus.
 */
package app.animation

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.soltavia.csg4.components.EditTextLayout
import com.prireto.sc3.R

/** Focus dispatcher; called on the UI thread. [kind] selects the handler branch. */
public class FocusHandler(val target: Any, val kind: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val el = target as EditTextLayout

                if (hasFocus && (el.findViewByIdCached(R.id.error_icon) as ImageView).visibility == View.VISIBLE) {
                    (el.findViewByIdCached(R.id.error_icon) as ImageView).visibility = View.GONE
                }
            }
            else -> {
                // The cast does not verify the element type, so target must really be an array of
                // EditText.
                val views = target as Array<EditText>

                // While any field in the group still holds focus, the keyboard stays up.
                if (views.any { it.hasFocus() }) {
                    return
                }
                // The insets controller is tried first; InputMethodManager is only the fallback
                // when none is available for the view.
                val controller = ViewCompat.getWindowInsetsController(view)
                if (controller != null) {
                    // 8 is the IME insets type
                    controller.hide(8)
                } else {
                    // Flag 0 requests no special hide behaviour; the safe call skips hiding when
                    // the service cannot be obtained.
                    ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }
}
