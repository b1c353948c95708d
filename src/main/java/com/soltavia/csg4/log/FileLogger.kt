/*
 * Keeps the app's log on disk in three files under the logging directory. Text is appended to
 * active.log, which rolls over into log.log once it passes 2 MiB. An export joins both files into
 * activity.log behind a timestamped header and returns a Uri for it. exportLogs holds the shared
 * lock, but appendLog does not take it.
 */
package com.soltavia.csg4.log

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.utils.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.koin.core.KoinComponent
import org.koin.core.inject

class FileLogger : KoinComponent {

    private val context by inject<Context>()
    private val privateStorage by inject<PrivateStorage>()
    private val fileOperations by inject<FileOperations>()
    private val applicationController by inject<ApplicationController>()

    val lock = ReentrantLock()
    
    /**
     * Limit in bytes: 2 * 1024 * 1024 = 2,097,152. It is checked against active.log's length after
     * each append.
     */
    private val maxLogSize = 2 * 1024 * 1024

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // API 24 and up format the offset with XXX, giving +01:00. Older releases use Z, giving
        // +0100.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSSXXX", Locale.ENGLISH)
    } else {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSSZ", Locale.ENGLISH)
    }

    val activeLog = File(FileUtils.getLoggingDir(context), "active.log")
    val logFile = File(FileUtils.getLoggingDir(context), "log.log")
    val activityLog = File(FileUtils.getLoggingDir(context), "activity.log")

    init {
        // createNewFile leaves an existing file as it is, so earlier logs survive a new instance.
        activeLog.createNewFile()
        logFile.createNewFile()
        activityLog.createNewFile()
    }

    fun formatTimestamp(): String {
        return dateFormat.format(System.currentTimeMillis())
    }


    fun appendLog(logMessage: String) {
        activeLog.appendText(logMessage)
        // Once the active log grows past the limit, move its contents into log.log and start it afresh
        if (activeLog.length() > maxLogSize) {
            logFile.writeText("")
            // log.log keeps only the latest rolled-over chunk, and each rollover replaces the one
            // before.
            activeLog.copyTo(logFile, overwrite = true)
            logFile.appendText("--- Log truncated ---\n")
            activeLog.writeText("")
        }
    }

    fun exportLogs(): Uri {
        lock.withLock {
            val timestamp = formatTimestamp()
            activityLog.writeText("--- Log exported: $timestamp ---\n")
            // The rolled-over text goes before the active text, so the export reads from oldest to
            // newest.
            activityLog.appendText(logFile.readText())
            activityLog.appendText(activeLog.readText())
            return fileOperations.getUriForFile(activityLog)
        }
    }

    fun isActivityLoggingEnabled(): Boolean {
        // Until the controller reports started, this returns true whatever the stored setting is.
        if ( !applicationController.isStarted)
            return true

        return privateStorage.getBoolean(PrivateKey.ACTIVITY_LOGGING)
    }
}
