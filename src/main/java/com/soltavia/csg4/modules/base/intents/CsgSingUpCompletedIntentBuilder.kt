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
     * The completed screen signs in with the account's email, the password hash and the server
     * the account was made on (its PIN extra); the sign-up screen passes the user id second.
     */
    fun buildIntent(): Intent = Intent(context, CsgSignUpCompletedActivity::class.java)
        .putExtra(CsgActivityParameter.USERNAME, firstName)
        .putExtra(CsgActivityParameter.EMAIL, account)
        .putExtra(CsgActivityParameter.PASSWORD, hashPassword)
        .putExtra(CsgActivityParameter.PIN, apiUrl)
}
