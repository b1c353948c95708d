/*
 * Fetches a CRL with an HTTP GET and returns the whole response body as one UTF-8 string.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads CRL files from a URL.
 */
class CrlDownloader {

    fun download(url: String): String {
        // Non-HTTP URL schemes fail this cast.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()

        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
