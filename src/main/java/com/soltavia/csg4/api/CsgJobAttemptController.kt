/*
 * Holds a mutable attempt counter and derives the retry delay from it: 2000 ms through attempt 5,
 * then attemptCount 7 gives (7 - 5) * 1000 * 4 = 8000 ms.
 */
package com.soltavia.csg4.api

import org.koin.core.KoinComponent

class CsgJobAttemptController : KoinComponent {

    val freeAttempts = 5
    val baseDelayMs = 2000
    val backoffMultiplier = 4
    val maxAttempts = 15

    var attemptCount = 0

    fun computeDelay(): Long {
        return if (attemptCount <= freeAttempts) {
            baseDelayMs.toLong()
        } else {
            // Linear growth: 4s, 8s, 12s, ...
            ((attemptCount - freeAttempts) * 1000 * backoffMultiplier).toLong()
        }
    }

}
