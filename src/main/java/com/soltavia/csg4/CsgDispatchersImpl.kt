/*
 * Supplies the standard kotlinx Dispatchers for io, main and default, and wraps a new
 * single-thread executor for each named dispatcher.
 */
package com.soltavia.csg4

import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

class CsgDispatchersImpl : CsgDispatchers {
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val default: CoroutineDispatcher = Dispatchers.Default

    /**
     * Every call starts its own executor, so two calls with one name give two separate threads.
     */
    override fun newSingleThreadDispatcher(threadName: String): CoroutineDispatcher =
        Executors.newSingleThreadExecutor(NamedThreadFactory(threadName)).asCoroutineDispatcher()
}
