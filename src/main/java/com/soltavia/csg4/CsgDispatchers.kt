package com.soltavia.csg4

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Abstracts dispatcher choice so callers can be given other dispatchers.
 */
interface CsgDispatchers {
    fun getIo(): CoroutineDispatcher
    fun newSingleThreadDispatcher(threadName: String): CoroutineDispatcher
    fun getMain(): CoroutineDispatcher
    fun getDefault(): CoroutineDispatcher
}
