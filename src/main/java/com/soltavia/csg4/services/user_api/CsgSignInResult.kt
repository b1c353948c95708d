/*
 * Three outcomes a sign-in returns; only Success carries a uid, and its did may be null.
 */
package com.soltavia.csg4.services.user_api

sealed class CsgSignInResult {
    class Success(val uid: String, val did: String?) : CsgSignInResult()

    class Error(val message: String?) : CsgSignInResult()

    object InvalidCertificate : CsgSignInResult()
}
