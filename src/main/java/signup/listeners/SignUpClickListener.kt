package signup.listeners

import android.view.View
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.storage.GlobalKey

/**
 * DEFAULT_INDEX picks the button: 0 runs the primary action, 1 toggles the private server field,
 * any other value emits a click event.
 */
class SignUpClickListener(
    val activity: CsgSignUpActivity,
    val DEFAULT_INDEX: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (DEFAULT_INDEX) {
            0 -> activity.onPrimaryButtonClick()
            1 -> {
                // Toggle the private server field and remember its visibility
                val presenter = activity.presenter()
                val fieldVisible = presenter.state.privateServerFieldVisible
                val current = fieldVisible.d()
                // A null visibility stays null rather than becoming true.
                fieldVisible.l(if (current != null) !current else null)
                val storage = presenter.globalStorage()
                // The stored value is read back after toggling; if it is still null the non-null
                // assertion throws here.
                storage.setBoolean(
                    GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE,
                    presenter.state.privateServerFieldVisible.d()!!
                )
                // Hiding or showing the field clears any earlier error and entered URL.
                presenter.state.privateServerError.l(null)
                presenter.state.privateServerUrl.l("")
            }
            else -> activity.presenter().state.clickEvent.l(Unit)
        }
    }
}
