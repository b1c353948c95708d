/*
 * Result of CsgHttpClient.execute. Success carries the parsed data, and each Failure subclass
 * names the kind of error.
 */
package com.soltavia.csg4.api.base

sealed class CsgResponse<out T> {

    class Success<out T>(val data: T) : CsgResponse<T>()

    sealed class Failure : CsgResponse<Nothing>() {

        object Timeout : Failure()

        object InvalidCertificate : Failure()

        object ConnectionError : Failure()

        object MissingResponseDataError : Failure()

        class Unknown(exception: Exception) : Failure()
    }
}
