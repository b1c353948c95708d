/*
 * Declares the coroutine dispatchers to run work on, plus a factory for named single-thread
 * dispatchers.
 */
package com.soltavia.csg4

import kotlinx.coroutines.CoroutineDispatcher

interface CsgDispatchers {
    val io: CoroutineDispatcher
    fun newSingleThreadDispatcher(threadName: String): CoroutineDispatcher
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
}
