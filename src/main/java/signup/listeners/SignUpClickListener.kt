/*
 * Routes clicks on the sign-up screen by DEFAULT_INDEX: 0 submits the form, 1 toggles the private
 * server field, and any other value fires the presenter's completedEvent.
 */
package signup.listeners

import android.view.View
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.storage.GlobalKey

class SignUpClickListener(
    val activity: CsgSignUpActivity,
    val DEFAULT_INDEX: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (DEFAULT_INDEX) {
            0 -> activity.submitSignUp()
            1 -> {
                // Toggle the private server field and remember its visibility
                val presenter = activity.getSignUpPresenter()
                val fieldVisible = presenter.parameters.privateServerFieldVisible
                val current = fieldVisible.value
                // A null value stays null instead of being flipped, while true becomes false and
                // false becomes true.
                fieldVisible.setValue(if (current != null) !current else null)
                val storage = presenter.globalStorage
                // The !! needs a non-null value, so the visibility field must hold an initial
                // value before the first toggle.
                storage.putBoolean(
                    GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE,
                    presenter.parameters.privateServerFieldVisible.value!!
                )
                // Both directions of the toggle clear the server URL and its error.
                presenter.parameters.serverUrlError.setValue(null)
                presenter.parameters.serverUrl.setValue("")
            }
            else -> activity.getSignUpPresenter().parameters.completedEvent.setValue(Unit)
        }
    }
}
