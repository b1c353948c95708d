/*
 * Reads a pinned certificate's text from a folder named after the URL's host inside the app's
 * private certificates directory, and returns null when that file does not exist.
 */
package com.soltavia.csg4.services.private_storage

import android.content.Context
import android.net.Uri
import java.io.File
import org.koin.core.KoinComponent
import org.koin.core.inject

class LegacyPinningCertificatesLoader: KoinComponent {

    private val context: Context by inject()
    /**
     * This is resolved when the loader is constructed, so the injected Context must already be
     * available at that point.
     */
    val certificatesDir = context.getDir("certificates", Context.MODE_PRIVATE)

    fun readPinnedCertificate(url: String, certificateFilename: String): String?  {
        // The host is parsed from the URL and falls back to an empty name when the URL has none.
        val serverCertificatesDir = File(certificatesDir, Uri.parse(url).host ?: "")
        val certificateFile = File(serverCertificatesDir, certificateFilename)
        return if (certificateFile.exists()) {
            certificateFile.readText()
        } else null
    }
}
