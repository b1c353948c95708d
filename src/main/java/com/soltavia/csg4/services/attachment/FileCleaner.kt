/*
 * Securely wipes three groups of attachment directories: attachment input, attachment startup, and
 * the temporary cache, export and buffer directories. Each entry is run through
 * CsgSecureDeleteFile, then the directory itself is removed. Every group has a suspend variant
 * that holds one shared Mutex, so no two wipes overlap. Each group also has a fire-and-forget
 * variant that launches the suspend one on this class's scope and returns its Job. Failures are
 * only logged, never rethrown.
 */
package com.soltavia.csg4.services.attachment

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.prireto.sc3.logging.Logger
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.KoinComponent
import org.koin.core.inject

class FileCleaner : KoinComponent, CoroutineScope {
    private val dispatchers: CsgDispatchers by inject()

    /**
     * Jobs returned by the clear* launchers are children of this Job and run on the injected
     * default dispatcher.
     */
    override val coroutineContext: CoroutineContext = dispatchers.default + Job()

    /**
     * Shared by all three WithLock methods; kotlinx Mutex is not reentrant, so calling one of them
     * from inside another would suspend forever.
     */
    private val lock = Mutex()

    suspend fun clearAttachmentInputFilesWithLock() {
        lock.withLock {
            try {
                // A false result is turned into an exception only so the catch below logs it.
                if (!secureDeleteDirectory(CsgPaths.attachmentInputDir)) {
                    throw Exception("Failed to secure delete all attachment input files")
                }
            } catch (ex: Exception) {
                Logger.logError(javaClass, "Clearing attachment input files failed", ex)
            }
        }
    }

    fun clearAttachmentInputFiles(): Job {
        return launch {
            clearAttachmentInputFilesWithLock()
        }
    }

    suspend fun clearAttachmentStartupFilesWithLock() {
        lock.withLock {
            try {
                if (!secureDeleteDirectory(CsgPaths.attachmentStartupDir)) {
                    throw Exception("Failed to secure delete all attachment startup files")
                }
            } catch (ex: Exception) {
                Logger.logError(javaClass, "Clearing attachment startup files failed", ex)
            }
        }
    }

    fun clearAttachmentStartupFiles(): Job {
        return launch {
            clearAttachmentStartupFilesWithLock()
        }
    }

    suspend fun clearTemporaryFilesWithLock() {
        lock.withLock {
            try {
                val paths = CsgPaths
                // All three deletes run before any check, so a failure in the cache directory does
                // not stop the export and buffer directories from being wiped.
                val ok1 = secureDeleteDirectory(paths.cacheAttachmentsDir)
                val ok2 = secureDeleteDirectory(paths.exportedDir)
                val ok3 = secureDeleteDirectory(paths.attachmentBufferDir)
                if (!ok3 || !ok2 || !ok1)
                    throw Exception("Failed to secure delete all files")
            } catch (ex: Exception) {
                Logger.logError(javaClass, "Clearing temp files failed", ex)
            }
        }
    }

    fun clearTemporaryFiles(): Job {
        return launch {
            clearTemporaryFilesWithLock()
        }
    }

    /**
     * Returns true for null; otherwise true only when every direct entry was securely deleted and
     * the directory itself was then removed. If listFiles returns null, no entries are processed
     * and the result is just directory.delete().
     */
    fun secureDeleteDirectory(directory: File?): Boolean {
        // Handle null directory
        if (directory == null) return true

        // Loop and securely delete nested files or folders
        val files = directory.listFiles()
        var status = true

        if (files != null) {
            for (file in files) {
                val secureDeleteFile = CsgSecureDeleteFile(file.absolutePath, "rw")
                val result = secureDeleteFile.execute()
                if (result !is CsgSecureDeleteResult.Success) {
                    when(result) {
                        CsgSecureDeleteResult.Failure.FailedRenameFile -> {
                            Logger.log(
                                FileCleaner::class.java,
                                "Unable to rename file during secure delete process"
                            )
                        }
                        CsgSecureDeleteResult.Failure.FailedToDeleteFile ->  {
                            Logger.log(
                                FileCleaner::class.java,
                                "Unable to delete file during secure delete process"
                            )
                        }
                        CsgSecureDeleteResult.Failure.FileNotFound -> {
                            Logger.log(
                                FileCleaner::class.java,
                                "Unable to secure delete file. File not found"
                            )
                        }
                        else -> {} // Should never reach here
                    }
                    status = false
                    // Stops at the first failing entry, leaving later entries and the directory in
                    // place.
                    break
                }
            }
        }
        // Delete the directory itself only if all its files were securely deleted
        if (status) {
            // Reached only after all entries are gone; a failure here still reports false.
            status = directory.delete()
        }
        return status
    }
}
