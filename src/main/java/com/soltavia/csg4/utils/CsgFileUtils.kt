/*
 * Gives static access to the display names of content URIs and to writable streams for them. It
 * uses an injected FileOperations and the application context's content resolver.
 */
package com.soltavia.csg4.utils

import android.net.Uri
import com.soltavia.csg4.services.attachment.FileOperations
import com.prireto.sc3.MainApplication
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.OutputStream

object CsgFileUtils : KoinComponent {
    private val fileOperations: FileOperations by inject()

    fun getFileName(uri: Uri): String {
        return fileOperations.getDisplayName(uri)
    }

    @Throws(Exception::class)
    fun openOutputStream(uri: Uri): OutputStream {
        // Resolves the injected file operations before opening the stream
        checkNotNull(fileOperations)
        // Throws instead of returning null when the resolver cannot provide a stream, so callers
        // must catch the exception.
        return MainApplication.context.contentResolver.openOutputStream(uri)
            ?: throw Exception("Cannot open outputStream")
    }
}
