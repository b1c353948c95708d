/*
 * Outcome of a sign-up: success with a username and optional ids, an error message, or an invalid
 * certificate.
 */
package com.soltavia.csg4.services.user_api

sealed class CsgSignUpResult {
    class Success(
        val username: String,
        val userId: String?,
        val userDid: String?
    ) : CsgSignUpResult()

    class Error(val message: String?) : CsgSignUpResult()

    object InvalidCertificate : CsgSignUpResult()
}
