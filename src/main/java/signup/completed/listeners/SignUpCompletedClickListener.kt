/*
 * Handles clicks on the sign-up completed screen, choosing the action by DEFAULT_INT. Both actions
 * cast the activity's presenter and work through its parameters object. Each sets an intent there
 * and then calls notifyObserver so the observer picks it up, which is why the intent is assigned
 * before the notification. Index 0 goes to sign-in; any other index opens an email chooser for
 * support, or posts a message when no email app is found.
 */
package signup.completed.listeners

import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.modules.sign_up_completed.CsgSignUpCompletedActivity
import com.soltavia.csg4.modules.sign_up_completed.CsgSignUpCompletedPresenter

class SignUpCompletedClickListener(val activity: CsgSignUpCompletedActivity, val DEFAULT_INT: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (DEFAULT_INT) {
            0 -> {
                val presenter = activity.presenter as CsgSignUpCompletedPresenter
                presenter.getParameters().intent = Intent(presenter.context, CsgSignInActivity::class.java)
                presenter.getParameters().notifyObserver()
                // The sign-in job is cancelled only after navigation has been requested; a null
                // job leaves nothing to cancel.
                presenter.signInJob?.cancel()
            }
            else -> {
                val presenter = activity.presenter as CsgSignUpCompletedPresenter
                if (!presenter.navigationIntents.hasEmailApps(presenter.context)) {
                    // This path posts only a message resource id; no intent is set and no observer
                    // is notified.
                    presenter.getParameters().messageResEvent.value = R.string.could_not_find_an_email_application
                } else {
                    val subject = presenter.context.getString(R.string.support_email_subject)
                    // A null stored email is replaced by an empty string as the format argument
                    // for the body.
                    val body = String.format(
                        presenter.context.getString(R.string.support_email_body),
                        presenter.getParameters().email.value ?: ""
                    )
                    presenter.getParameters().intent = presenter.navigationIntents
                        .createEmailChooser(presenter.context, presenter.context.getString(R.string.email_support), subject, "", null, body)
                    presenter.getParameters().notifyObserver()
                }
            }
        }
    }
}
