/*
 * Runs the action only after debounce calls stop for delayMillis: each call cancels the pending
 * job in scope and launches a fresh one.
 */
package com.soltavia.csg4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CsgDebouncer(
    private val scope: CoroutineScope,
    private val delayMillis: Long = 500,
    private val action: () -> Unit
) {
    private var job: Job? = null

    fun debounce() {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            action()
        }
    }
}
