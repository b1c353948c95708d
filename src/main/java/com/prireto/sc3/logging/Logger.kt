/*
 * Appends timestamped lines to the FileLogger, which is fetched from Koin on each call. Each
 * method holds the logger's lock while it checks whether activity logging is enabled and appends,
 * so the check and the write happen together. Lines from these methods therefore do not
 * interleave. When logging is disabled, nothing is written.
 */
package com.prireto.sc3.logging

import com.soltavia.csg4.log.FileLogger

import kotlin.concurrent.withLock

import org.koin.core.KoinComponent
import org.koin.java.KoinJavaComponent

object Logger: KoinComponent {
    @JvmStatic
    fun log(clazz: Class<*>, message: String) {
        val fileLogger: FileLogger = KoinJavaComponent.get(FileLogger::class.java)
        fileLogger.lock.withLock {
            if (fileLogger.isActivityLoggingEnabled()) {
                // For example, HeadsetReceiver logging "headset state: PLUGGED" writes the
                // timestamp, a space, then "HeadsetReceiver: headset state: PLUGGED" and a
                // newline.
                fileLogger.appendLog(fileLogger.formatTimestamp() + " " + clazz.simpleName + ": " + message + "\n")
            }
        }
    }

    @JvmStatic
    fun logError(clazz: Class<*>, message: String, throwable: Throwable) {
        val fileLogger: FileLogger = KoinJavaComponent.get(FileLogger::class.java)
        fileLogger.lock.withLock {
            if (fileLogger.isActivityLoggingEnabled()) {
                // The stack trace text follows the message's newline, so the trace starts on its
                // own line.
                fileLogger.appendLog(fileLogger.formatTimestamp() + " " + clazz.simpleName + ": " + message + "\n" + android.util.Log.getStackTraceString(throwable))
            }
        }
    }

    @JvmStatic
    fun logException(clazz: Class<*>, throwable: Throwable?) {
        val fileLogger: FileLogger = KoinJavaComponent.get(FileLogger::class.java)
        fileLogger.lock.withLock {
            if (fileLogger.isActivityLoggingEnabled()) {
                // No message is written here; the stack trace follows the class name directly, and
                // the throwable may be null.
                fileLogger.appendLog(fileLogger.formatTimestamp() + " " + clazz.simpleName + ": " + android.util.Log.getStackTraceString(throwable))
            }
        }
    }
}
