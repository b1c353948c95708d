/*
 * Fills a new byte array of the requested length from a fresh SecureRandom instance created on
 * each call.
 */
package com.soltavia.csg4.services.random_generator

import java.security.SecureRandom

class RandomGenerator {

    /**
     * Generate cryptographic secure random bytes.
     */
    fun generateRandomBytes(size: Int): ByteArray {
        return ByteArray(size).apply {
            SecureRandom().nextBytes(this)
        }
    }

}
