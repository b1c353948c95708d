/*
 * Downloads an update file from a fixed URL into the exported directory and reports progress,
 * completion with a content Uri, or failure through callbacks. download sends the request, checks
 * the response, then hands the body to downloadOrGetAlreadyDownloaded. That method skips the
 * transfer when a file of the expected size already exists, and otherwise streams the body through
 * downloadFromRequest. It closes the response on the IO dispatcher in a finally block, whatever
 * the outcome.
 */
package com.soltavia.csg4.services.app_update

import android.net.Uri
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.copyToOutputStreamAsynchronously
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.network.HttpClientHolder
import com.soltavia.csg4.services.network.await
import com.prireto.sc3.logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * url is requested as given, and its last path segment becomes the local file name.
 */
class ApplicationUpdateDownloader(private val url: String) : KoinComponent {

    val dispatchers by inject<CsgDispatchers>()
    private val httpClientHolder by inject<HttpClientHolder>()
    private val fileOperations by inject<FileOperations>()


    /**
     * Downloads the application update
     */
    suspend fun download(
        onProgress: (Int, Int) -> Unit,
        onComplete: (Uri) -> Unit,
        onFailure: () -> Unit
    ) {
        val fileRequest = Request.Builder()
            .url(url)
            .build()

        val response =
            withContext(dispatchers.io) { httpClientHolder.defaultOkHttpClient.newCall(fileRequest).await() }
        val body = response.body
        // A missing or non-numeric Content-Length becomes 0, which fails the check below. So does
        // a length above Int.MAX_VALUE, since toIntOrNull returns null for it.
        val fileSize: Int = response.headers["Content-Length"]?.toIntOrNull() ?: 0
        val fileName: String? = fileRequest.url.pathSegments.lastOrNull()
        // Any of these cases logs, calls onFailure once and returns before any file is opened.
        if (response.code != 200 || body == null || fileSize <= 0 || fileName == null) {
            Logger.log(this::class.java, "Application download: failure")
            onFailure()
            return
        }
        downloadOrGetAlreadyDownloaded(
            fileName,
            fileSize,
            body,
            onProgress,
            onComplete,
            onFailure,
            response
        )
    }

    suspend fun downloadFromRequest(
        fileOutputStream: File,
        body: ResponseBody,
        fileSize: Int,
        onProgress: (Int, Int) -> Unit
    ) {
        // FileOutputStream is opened without append mode, so an existing partial file is
        // overwritten from the start.
        val out = FileOutputStream(fileOutputStream)
        val inputStream = body.source().inputStream()
        // The callback receives the number of bytes copied so far, paired with the expected total.
        copyToOutputStreamAsynchronously(inputStream, out) {
            Logger.log(this::class.java, "Application download: $it of $fileSize")
            onProgress(it, fileSize)
        }
    }

    suspend fun downloadOrGetAlreadyDownloaded(
        fileName: String,
        fileSize: Int,
        body: ResponseBody,
        onProgress: (Int, Int) -> Unit,
        onComplete: (Uri) -> Unit,
        onFailure: () -> Unit,
        response: Response
    ) {
        try {
            val fileOutputStream = File(CsgPaths.exportedDir, fileName)
            // length() returns 0 for a missing file, so the size comparison alone does not prove
            // the file exists. That is why exists is checked as well.
            val progress = fileOutputStream.length().toInt()
            // Only download when no complete copy of the file exists yet
            if (!(fileOutputStream.exists() && progress == fileSize)) {
                downloadFromRequest(fileOutputStream, body, fileSize, onProgress)
            }
            val uri = fileOperations.getUriForFile(fileOutputStream)
            Logger.log(this::class.java, "Application download: completed $uri")
            onProgress(progress, fileSize)
            onComplete(uri)
        } catch (e: CancellationException) {
            Logger.log(this::class.java, "Application download: canceled")
            return
        } catch (e: Exception) {
            Logger.logError(this::class.java, "Application download: failure", e)
            onFailure()
            return
        } finally {
            withContext(dispatchers.io) {
                response.close()
            }
        }
    }

}
