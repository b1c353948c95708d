/*
 * Configures VCore logging at WARN, sending output to the active file log when activity logging is
 * on, then starts a main-scope coroutine that initializes the camera provider and polls the core
 * until cancelled.
 */
package com.soltavia.csg4.vphone

import android.content.Context
import com.soltavia.csg4.log.FileLogger
import com.ralsalix.vcore.AndroidCameraProvider
import com.ralsalix.vcore.LogLevel
import com.ralsalix.vcore.LoggerConfiguration
import com.ralsalix.vphone.Core
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Sets up VCore logging and drives the core's poll loop on the main scope.
 */
class VCoreInitialization : KoinComponent {
    private val scope = MainScope()
    var loopJob: Job? = null

    val fileLogger: FileLogger by inject()
    val appContext: Context by inject()

    fun start() {
        // Cancelling first means repeated start calls never leave two poll loops running.
        loopJob?.cancel()
        loopJob = null

        val level: LogLevel = LogLevel.WARN
        val configuration = LoggerConfiguration.create()
        configuration.platformDefault()
        if (fileLogger.isActivityLoggingEnabled()) {
            configuration.path(fileLogger.activeLog.absolutePath)
        }
        configuration.install(level)

        loopJob = scope.launch {
            // The camera provider is initialized on the main thread before the first poll.
            AndroidCameraProvider.init(appContext)
            timeSharingLoop()
        }
    }

    // Polls the core briefly, then yields the thread before polling again.
    private suspend fun timeSharingLoop() {
        while (true) {
            Core.core.poll(5)
            // Suspending 5 ms lets other main-thread work run between polls; cancelling loopJob
            // ends the loop here.
            delay(5)
        }
    }
}
