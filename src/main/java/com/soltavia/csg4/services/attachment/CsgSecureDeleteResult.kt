/*
 * Secure deletion ends in success or in one of three failures, which a when can match
 * exhaustively.
 */
package com.soltavia.csg4.services.attachment

sealed class CsgSecureDeleteResult {
    object Success : CsgSecureDeleteResult()
    sealed class Failure : CsgSecureDeleteResult() {
        object FileNotFound : Failure()
        object FailedToDeleteFile : Failure()
        object FailedRenameFile : Failure()
    }
}
