/*
 * Encrypts strings for global storage with a secret key held in the key store under the app's
 * package name, returning Base64 text. getEncryptionKey reuses the stored key, or generates one
 * under that alias when none exists.
 */
package com.soltavia.csg4.storage

import android.content.Context
import android.util.Base64
import com.soltavia.csg4.services.database.CBCEncryption
import com.soltavia.csg4.utils.CsgKeyStoreUtils
import javax.crypto.SecretKey
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgGlobalStorageEncryption: KoinComponent {

    private val context: Context by inject()
    fun encrypt(data: String): String {
        val encryptionKey = getEncryptionKey()
        return Base64.encodeToString(CBCEncryption.encrypt(data, encryptionKey), 0)
    }

    fun getEncryptionKey(): SecretKey {
        val alias = context.packageName
        return CsgKeyStoreUtils.getSecretKeyEntry(alias)?.secretKey ?: run {
            CBCEncryption.generateKey(alias)
        }
    }
}
