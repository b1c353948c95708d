/*
 * Base for retryable jobs. runAttempt increments the shared attempt counter before calling
 * execute, so subclasses already see the current attempt number.
 */
package com.soltavia.csg4.api.vault

import com.soltavia.csg4.api.CsgJobAttemptController
import com.prireto.sc3.conversations.requests.SendRequest

abstract class CsgJob {

    val attemptController = CsgJobAttemptController()

    abstract fun buildRequest(): SendRequest
    abstract fun execute()
    abstract fun cancel()
    abstract fun canRetry(): Boolean

    fun runAttempt() {
        attemptController.attemptCount++
        execute()
    }
}
