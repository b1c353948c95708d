/*
 * Streams an OkHttp download response into a file and completes a CompletableDeferred with a
 * CsgVaultDownloadResult. OkHttp calls either onResponse or onFailure. Status 404 maps to EXPIRED,
 * any other non-200 code maps to FAILED, and a 200 body is copied in 8 KiB chunks while progress
 * percentages go to onProgress. Cancellation is checked before copying starts and again on each
 * chunk. A cancelled call deletes the partial file and completes with CANCELLED.
 */
package com.soltavia.csg4.api.vault

import com.prireto.sc3.logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.SocketException
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CsgFileDownloadCallback(
    private val destinationFile: File,
    private val deferred: CompletableDeferred<CsgVaultDownloadResult>,
    private val onProgress: (percent: Long) -> Unit) : Callback {

    /**
     * response.use closes the response on every branch, including the early status-code exits that
     * never read the body.
     */
    override fun onResponse(request: Call, response: Response): Unit = response.use {
        if (response.code == 404) {
            deferred.complete(CsgVaultDownloadResult.EXPIRED)
        } else if (response.code != 200) {
            deferred.complete(CsgVaultDownloadResult.FAILED)
        } else {
            val realCall = request
            if (realCall.isCanceled()) {
                destinationFile.delete()
                deferred.complete(CsgVaultDownloadResult.CANCELLED)
            } else {
                try {
                    // The inner use closes the file stream before OK is reported, and also closes
                    // it when copying throws.
                    FileOutputStream(destinationFile).use { copyBody(response, it, request) }
                    deferred.complete(CsgVaultDownloadResult.OK)
                } catch (ioException: IOException) {
                    if (realCall.isCanceled()) {
                        destinationFile.delete()
                        deferred.complete(CsgVaultDownloadResult.CANCELLED)
                    } else {
                        deferred.complete(CsgVaultDownloadResult.FAILED)
                    }
                }
            }
        }
    }

    /**
     * Runs when OkHttp could not get a response. A cancelled call is reported as CANCELLED rather
     * than FAILED.
     */
    override fun onFailure(request: Call, e: IOException) {
        val requestState = if (request.isCanceled()) {
            CsgVaultDownloadResult.CANCELLED
        } else {
            CsgVaultDownloadResult.FAILED
        }
        Logger.log(deferred.javaClass, "Download request state: $requestState")
        deferred.complete(requestState)
    }

    fun copyBody(response: Response, output: OutputStream, request: Call) {
        val input = response.body!!.source().inputStream()
        var bytesRead: Int
        var totalRead = 0L
        val buffer = ByteArray(8192)
        // The loop ends when read returns -1 at end of stream. Each chunk is checked for
        // cancellation before it is written.
        while (input.read(buffer).also { bytesRead = it } > 0) {
            if(request.isCanceled()) throw SocketException("Canceled")
            output.write(buffer, 0, bytesRead)
            totalRead += bytesRead
            // The percentage is rounded up, so 8192 of 20000 bytes gives ceil(40.96) = 41.
            onProgress(Math.ceil(totalRead.toDouble() / response.body!!.contentLength() * 100).toLong())
        }
    }
}
