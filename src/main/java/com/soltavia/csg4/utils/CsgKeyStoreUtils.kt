/*
 * Reads secret-key entries from the Android Keystore, which is opened and loaded once on first
 * use.
 */
package com.soltavia.csg4.utils

import com.prireto.sc3.logging.Logger
import java.security.KeyStore

object CsgKeyStoreUtils {
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    fun getSecretKeyEntry(uid: String): KeyStore.SecretKeyEntry? {
        return try {
            val entry = keyStore.getEntry(uid, null)
            // A missing alias or any other entry type yields null, and errors are logged and also
            // yield null.
            entry as? KeyStore.SecretKeyEntry
        } catch (e: Exception) {
            Logger.logException(CsgKeyStoreUtils::class.java, e)
            null
        }
    }
}
