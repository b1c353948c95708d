/*
 * Turns a PIN into a salted hash for storage and comparison. A random salt is created on first use
 * and kept in private storage, so every later hash of the same PIN gives the same result.
 */
package com.soltavia.csg4.services.applock

import com.soltavia.csg4.api.base.CsgNetworkUtils
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgPinLockCodeConverter : KoinComponent {
    private val storage by inject<PrivateStorage>()

    fun hashPin(code: String): String {
        // The salt is created once and saved, and later calls reuse it. A new salt would stop
        // stored hashes from matching.
        var salt = storage.getString(PrivateKey.PIN_LOCK_SALT)
        if (salt == null) {
            salt = CsgNetworkUtils.generateRandomBase64()
            storage.setString(PrivateKey.PIN_LOCK_SALT, salt)
        }
        // The salt goes on both sides of the code, and the SHA-256 digest is returned as Base64.
        return Utils.base64Encode(Utils.sha256("${salt}${code}${salt}"))
    }
}
