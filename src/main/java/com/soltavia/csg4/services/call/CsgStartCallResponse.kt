/*
 * Result of starting a call: an error message, or success with a nullable call.
 */
package com.soltavia.csg4.services.call

sealed class CsgStartCallResponse {
    class Error(val message: String) : CsgStartCallResponse()
    class Success(val call: CsgCall?) : CsgStartCallResponse()
}
