package com.soltavia.csg4.services.authentication

import android.app.Activity
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.prireto.sc3.logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Signs in interactively and suspends until MSAL answers; a cancelled sign-in gives null and a
 * failed one throws its MsalException.
 */
suspend fun ISingleAccountPublicClientApplication.signInAsync(
    activity: Activity,
    loginHint: String?,
    scopes: Array<String>
): IAuthenticationResult? = suspendCancellableCoroutine { continuation ->
    signIn(activity, loginHint, scopes, object : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult) = continuation.resume(authenticationResult)
        override fun onError(exception: MsalException) = continuation.resumeWithException(exception)
        override fun onCancel() = continuation.resume(null)
    })
}

/**
 * Signs the current account out and suspends until MSAL is done; a failure is only logged, as
 * there is nothing left to undo.
 */
suspend fun ISingleAccountPublicClientApplication.signOutAsync(): Unit = suspendCancellableCoroutine { continuation ->
    signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() = continuation.resume(Unit)
        override fun onError(exception: MsalException) {
            Logger.logError(ISingleAccountPublicClientApplication::class.java, "Azure AD sign out failed", exception)
            continuation.resume(Unit)
        }
    })
}
