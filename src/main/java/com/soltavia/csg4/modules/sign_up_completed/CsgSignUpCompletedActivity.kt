/*
 * Shows the screen that follows a finished sign-up and binds it to a presenter built from the
 * launching intent's extras. createPresenter hands the email, username, password and PIN extras to
 * CsgSignUpCompletedPresenter. bindParameters then wires that presenter's parameters to the view:
 * button listeners, toasts for message codes, and the email in the title. When the parameters
 * report a change, onParametersChanged passes them to
 * CsgParameterUtils.startActivityWithParameters.
 */
package com.soltavia.csg4.modules.sign_up_completed

import android.widget.TextView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextCodeObserver
import com.google.android.material.button.MaterialButton
import signup.completed.listeners.SignUpCompletedClickListener

class CsgSignUpCompletedActivity : CsgActivity<CsgSignUpCompletedParameters>() {

    override fun getLayoutResId() = R.layout.csg_sign_up_completed

    override fun bindParameters(parameters: CsgSignUpCompletedParameters) {
        parameters as CsgSignUpCompletedParameters
        // Both buttons share one listener class and are told apart only by the second argument: 0
        // for sign-in, 1 for contact support.
        findViewById<MaterialButton>(com.prireto.sc3.R.id.sign_in_button).setOnClickListener(
            SignUpCompletedClickListener(this, 0)
        )
        findViewById<MaterialButton>(com.prireto.sc3.R.id.contact_support_button).setOnClickListener(
            SignUpCompletedClickListener(this, 1)
        )
        parameters.messageResEvent.observe(this, CsgToastTextCodeObserver(this))
        // The email is observed rather than read once, so the title is reformatted whenever the
        // LiveData value changes.
        parameters.email.observe(this) { email -> findViewById<TextView>(com.prireto.sc3.R.id.title_view).text = getString(R.string.email_confirmation_title, email) }
    }

    override fun createPresenter(): CsgPresenter<CsgSignUpCompletedParameters> {
        val email = intent.extras?.getString(CsgActivityParameter.EMAIL)
        val username = intent.extras?.getString(CsgActivityParameter.USERNAME)
        val password = intent.extras?.getString(CsgActivityParameter.PASSWORD)
        val pin = intent.extras?.getString(CsgActivityParameter.PIN)

        // The username is force-unwrapped, so starting this activity without a USERNAME extra
        // throws NullPointerException; the other three values may be null here.
        return CsgSignUpCompletedPresenter(
            context = this,
            userId = username!!,
            email = email,
            password = password,
            pin = pin,
        )
    }

    override fun onParametersChanged(parameters: CsgSignUpCompletedParameters) {
        CsgParameterUtils.startActivityWithParameters(this, parameters as CsgSignUpCompletedParameters)
    }

    internal companion object {
        const val DEFAULT_INT = 0
    }

}
