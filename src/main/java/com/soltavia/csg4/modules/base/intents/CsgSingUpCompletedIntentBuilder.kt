package com.soltavia.csg4.modules.base.intents

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.sign_up_completed.CsgSignUpCompletedActivity
import org.koin.core.KoinComponent

/**
 * Creates an [Intent] that should be triggered when user completes the signup process.
 */
class CsgSingUpCompletedIntentBuilder(
        val context: Context,
        val account: String,
        val firstName: String?,
        val lastName: String?,
        val hashPassword: String,
        val apiUrl: String
) : KoinComponent {

    /**
     * The completed screen signs in with the email (passed in the last-name slot by the sign-up
     * screen), the password hash and the server the account was made on.
     */
    fun buildIntent(): Intent = Intent(context, CsgSignUpCompletedActivity::class.java)
        .putExtra(CsgActivityParameter.USERNAME, account)
        .putExtra(CsgActivityParameter.EMAIL, lastName)
        .putExtra(CsgActivityParameter.PASSWORD, hashPassword)
        .putExtra(CsgActivityParameter.PIN, apiUrl)
}
