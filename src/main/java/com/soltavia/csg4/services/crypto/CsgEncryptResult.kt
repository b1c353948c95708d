package com.soltavia.csg4.services.crypto

import com.prireto.sc3.crypto.exceptions.CryptoCoreException

/**
 * Encapsulates the result of an encryption operation.
 */
sealed class CsgEncryptResult {
    /**
     * Success carries the ciphertext as a String. Error keeps the CryptoCoreException that caused
     * the failure.
     */
    class Success(val ciphertext: String): CsgEncryptResult()
    class Error(val cause: CryptoCoreException): CsgEncryptResult()
}
