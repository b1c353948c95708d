package com.soltavia.csg4

import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

class CsgDispatchersImpl : CsgDispatchers {
    /**
     * Dispatchers are captured once, so every getter returns the same instance.
     */
    private val io: CoroutineDispatcher = Dispatchers.IO
    private val main: CoroutineDispatcher = Dispatchers.Main
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    override fun getIo(): CoroutineDispatcher =
        io

    /**
     * Each call creates a new executor thread; the returned dispatcher is never closed here, so
     * callers own shutting it down.
     */
    override fun newSingleThreadDispatcher(threadName: String): CoroutineDispatcher =
        Executors.newSingleThreadExecutor(NamedThreadFactory(threadName)).asCoroutineDispatcher()

    override fun getMain(): CoroutineDispatcher =
        main

    override fun getDefault(): CoroutineDispatcher =
        defaultDispatcher
}
