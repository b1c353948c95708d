/*
 * Gives the attachment code its file helpers: it checks for and deletes local paths, copies a
 * Uri's content into a local file, reads a Uri's display name, size and MIME type, builds unique
 * names, and shares files through FileProvider. openInputStream is the one place that turns a Uri
 * into bytes, and both copyUriToFile and the size fallback in getFileSize go through it. The
 * Koin-backed context is resolved lazily on first use, while openInputStream and getMimeType read
 * MainApplication.context instead.
 */
package com.soltavia.csg4.services.attachment

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.random.Random

import org.koin.core.KoinComponent

class FileOperations : KoinComponent {

    private val scope = getKoin().rootScope
    /**
     * The context is resolved from the Koin root scope only when getDisplayName, getFileSize or
     * getUriForFile first touch it, so it must be registered by then.
     */
    private val contextLazy = lazy { scope.get<Context>() }

    private val context by contextLazy

    /** Size limit in KB (about 70 MB) above which a file counts as large. */
    fun getMaxSizeLimit(): Long = 70000

    fun deleteFile(filePath: String?) {
        // A null or empty path does nothing. The false that delete returns on failure is ignored,
        // and only thrown exceptions are logged.
        if (filePath.isNullOrEmpty().not()) {
            val file = File(filePath!!)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (exception: Exception) {
                    Logger.logError(FileOperations::class.java, "Unable to delete attachment file.", exception)
                }
            }
        }
    }

    fun fileExists(filePath: String?): Boolean {
        return if (filePath.isNullOrEmpty().not()) {
            File(filePath!!).exists()
        } else {
            false
        }
    }

    /**
     * Both streams are closed by use even when copying throws, and the exceptions reach the
     * caller. createNewFile keeps an existing file, and FileOutputStream then truncates it, so a
     * file with the same name is overwritten.
     */
    fun copyUriToFile(uri: Uri, folder: File?, name: String): File {
        openInputStream(uri).use { input ->
            val file = File(folder, name)
            file.createNewFile()
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
            return file
        }
    }

    /**
     * getColumnIndex can return -1, which the Range lint check flags.
     */
    @SuppressLint("Range")
    fun getDisplayName(uri: Uri): String {
        // A null cursor, an empty result or any exception all fall back to the Uri's last path
        // segment, or to an empty string when it has no path.
        try {
            context.contentResolver
                .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                }
        } catch (exception: Exception) {
            Logger.logError(FileOperations::class.java, "Exception trying to retrieve file name from URI", exception)
        }
        return uri.lastPathSegment ?: ""
    }

    fun getFileSize(uri: Uri): Long {
        return try {
            // A null cursor or a result with no rows gives -1, which sends the code to the stream
            // fallback below. Any exception, including one from opening that stream, gives -1.
            val size = context.contentResolver
                .query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        return@use cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                    } else {
                        return@use -1L
                    }
                } ?: -1L
            if (size >= 0) {
                size
            } else {
                val inputStream = openInputStream(uri)
                val resolvedSize = inputStream.available().toLong()
                resolvedSize
            }
        } catch (exception: Exception) {
            Logger.logError(FileOperations::class.java, "Cannot get file size", exception)
            -1L
        }
    }

    /**
     * Only the text before the first dot and after the last dot is kept. For example,
     * "report.final.pdf" becomes "report_<millis>_<n>.pdf", and a name with no dot ends in a bare
     * dot. The toUInt call keeps the random part free of a minus sign.
     */
    fun generateUniqueName(currentName: String): String {
        val dotSplitFileName = currentName.split(".")
        val onlyName = if (currentName.contains(".")) dotSplitFileName.first() else currentName
        val suffix = "_${System.currentTimeMillis()}_${Random.nextInt().toUInt()}"
        return "$onlyName$suffix.${if (dotSplitFileName.size > 1) dotSplitFileName.last() else ""}"
    }

    fun getUriForFile(file: File): Uri {
        // The authority is the package name plus ".fileprovider", so a provider with that
        // authority must be declared. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        return FileProvider.getUriForFile(
            context,
            "%s.fileprovider".format(context.packageName),
            file
        )
    }

    /**
     * Opens the uri for reading. A file uri or bare path pointing to an existing file is read directly,
     * a virtual SAF document through [android.content.ContentResolver.openTypedAssetFileDescriptor],
     * anything else through [android.content.ContentResolver.openInputStream].
     */
    @Throws(Exception::class)
    fun openInputStream(uri: Uri): InputStream {
        val contentResolver = MainApplication.context.contentResolver

        // A null scheme treats the Uri as a bare filesystem path.
        val isLocalFileUri = uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE

        val file =
            if (isLocalFileUri && uri.path != null && File(uri.path!!).exists()) {
                File(uri.path!!)
            } else {
                null
            }

        if (file != null) {
            return FileInputStream(file)
        }

        // Virtual documents are only checked for above API level N. Otherwise the resolver's plain
        // stream is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

            // Returns true only for a document Uri whose COLUMN_FLAGS value has
            // FLAG_VIRTUAL_DOCUMENT set. A null cursor or an empty result counts as not virtual.
            fun isVirtualFile(uri: Uri?): Boolean {
                val mainContext = MainApplication.context

                if (!DocumentsContract.isDocumentUri(mainContext, uri)) {
                    return false
                }

                val cursor: Cursor? =
                    mainContext.contentResolver.query(
                        uri!!, arrayOf(DocumentsContract.Document.COLUMN_FLAGS),
                        null, null, null
                    )

                var flags = 0
                if (cursor?.use { c ->
                        if (c.moveToFirst()) {
                            flags = c.getInt(0)
                        }
                        val defFlags = DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT
                        return (flags and defFlags) != 0
                    }
                    ?: false
                ) {
                    return true
                }
                return false
            }

            if (isVirtualFile(uri)) {
                // A virtual document has no raw bytes, so it is opened converted to the first type
                // the provider offers.
                val mimeTypes: Array<String> = contentResolver.getStreamTypes(uri, "*/*")!!
                val descriptor =
                    contentResolver.openTypedAssetFileDescriptor(uri, mimeTypes[0], null)

                // A null descriptor falls through to the plain openInputStream below.
                if (descriptor != null) {
                    return descriptor.createInputStream()
                }
            }
        }

        return contentResolver.openInputStream(uri)
            ?: throw Exception("Cannot open inputStream")
    }

    /**
     * The resolver's type wins. Otherwise the extension comes from MimeTypeMap, or from the text
     * after the last dot when MimeTypeMap finds none, and it is mapped to a type. Anything
     * unresolved ends as application/octet-stream.
     */
    fun getMimeType(uri: Uri): String {
        return MainApplication.context.contentResolver.getType(uri)
            ?: uri.encodedPath?.let {
                (MimeTypeMap.getFileExtensionFromUrl(it).let { ext ->
                    if (ext.isNullOrBlank()) {
                        it.split(".").lastOrNull()
                    } else {
                        ext
                    }
                })?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            } ?: "application/octet-stream"
    }
}
