/*
 * Hands out app storage directories and creates each one on access. The Context is resolved lazily
 * from Koin, so Koin must provide a Context before any directory is read.
 */
package com.soltavia.csg4

import android.content.Context
import android.os.Environment
import java.io.File
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgPaths: KoinComponent {
    /**
     * Nothing is looked up here; Koin resolves the Context the first time context is read.
     */
    private val contextLazy: Lazy<Context> = inject()

    val context: Context get() = contextLazy.value

    /**
     * mkdir makes only the last level and its result is not checked, so the File is returned even
     * if creation failed.
     */
    val attachmentsDir get() : File {
        val dir = File(context.filesDir, "attachments")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    /**
     * This one sits under cacheDir, which the system may clear, unlike the filesDir folders.
     */
    val cacheAttachmentsDir get() : File {
        val dir = File(context.cacheDir, "attachments")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    val attachmentStartupDir get() : File {
        val dir = File(context.filesDir, "attachmentStartup")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    val attachmentBufferDir get() : File {
        val dir = File(context.filesDir, "attachmentBuffer")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    val attachmentInputDir get() : File {
        val dir = File(context.filesDir, "attachmentInput")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    val callsDir get() : File {
        val dir = File(context.filesDir, "calls")

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }

    /** The shared Downloads folder, where exported backups are written. */
    fun getUserDownloadDirectory(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * Null when shared storage is unavailable, because getExternalFilesDir returns null then.
     */
    val exportedDir : File? get() {
        val dir = context.getExternalFilesDir("exported") ?: return null

        if (!dir.exists()) {
            dir.mkdir()
        }

        return dir
    }
}
