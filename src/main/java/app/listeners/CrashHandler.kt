/*
 * Uncaught-exception handler that logs the crash under the CrashReporting class tag, then passes
 * the same thread and throwable to the handler it was chained after, if there is one.
 */
package app.listeners

import com.soltavia.csg4.CrashReporting
import com.prireto.sc3.logging.Logger

class CrashHandler(
    private val crashReporting: CrashReporting,
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.logError(CrashReporting::class.java, "CRASH", throwable)
        // When there is no previous handler, handling stops after logging.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable)
        }
    }
}
