/*
 * Bridges the callback-based profile update to a coroutine by installing three callbacks, starting
 * the request and suspending until one of them resumes it.
 */
package com.prireto.sc3.profile

import com.prireto.sc3.logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun requestProfileUpdate(userDetails: UserProfileUpdater, task: () -> Unit): Boolean {
    return suspendCoroutine { continuation ->
        Logger.log(userDetails.javaClass, "[PROFILE UPDATE] Requesting profile update")
        userDetails.successCallback = Runnable { task() }
        // The response handler also runs this after a successful reply, so success resumes with
        // true and sign-in failure with false.
        userDetails.errorCallback = Runnable { continuation.resume(true) }
        userDetails.signInFailureCallback = Runnable { continuation.resume(false) }
        userDetails.requestProfileUpdate()
    }
}
