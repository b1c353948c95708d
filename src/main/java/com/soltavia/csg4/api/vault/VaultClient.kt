/*
 * Talks to a vault service over HTTP. It sends signed Volley requests that suspend until the
 * response string arrives, and it runs OkHttp uploads and downloads of attachment files. Each
 * transfer is tagged with its attachment id so cancel() can stop it on both clients. Upload and
 * download progress is posted only into progressByAttachment entries that already exist, and an
 * entry is removed once it reaches 100. Failed downloads are retried by downloadWithRetry and
 * retryDownload calling each other until the shared CsgJobAttemptController runs out of attempts
 * or the attachment's stored status is SERVER.
 */
package com.soltavia.csg4.api.vault

import android.util.Base64

import androidx.lifecycle.MutableLiveData

import com.android.volley.RequestQueue
import com.soltavia.csg4.api.CsgJobAttemptController
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgNetworkUtils
import com.soltavia.csg4.api.base.CsgRequest
import com.soltavia.csg4.cancelCallsWithTag
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.network.CsgConnectionException
import com.soltavia.csg4.services.network.HttpClientHolder
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.utils.Utils

import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import java.net.URL
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CompletableDeferred

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.koin.core.KoinComponent
import org.koin.core.inject

class VaultClient : KoinComponent {
    private val appScheme: String = "Prireto"
    private val cryptoKey: String = ""
    private val httpClientHolder by inject<HttpClientHolder>()
    private val attachmentService by inject<AttachmentService>()
    private val requestQueue: RequestQueue = httpClientHolder.backupQueue
    /**
     * Keyed by attachment id. Because an entry is removed at 100, a later transfer of the same id
     * gets no updates unless a new entry is put in.
     */
    val progressByAttachment = mutableMapOf<Long, MutableLiveData<Long>>()
    private val uploadClient = httpClientHolder.apiOkHttpClient
    private val downloadClient = httpClientHolder.factoryOkHttpClient

    /**
     * Turns Volley's callbacks into a suspend call: whichever listener fires completes the
     * deferred, so a Volley error is rethrown from await().
     */
    suspend fun sendRequest(method: CsgHttpMethod, url: String, requestBody: ByteArray, contentType: String = "application/json"): String {
        val requestDate = CsgNetworkUtils.formatUtcDate()
        val requestedObject = URL(url).file.substring(1)
        val authorization = buildAuthorization(method.toString(), requestedObject, requestDate)
        val request = CsgRequest(method.id, url, authorization, requestBody, requestDate, contentType)
        val modelDeferred = CompletableDeferred<String>()
        request.responseCallback = com.android.volley.Response.Listener { response ->
            modelDeferred.complete(response)
        }
        request.errorCallback = com.android.volley.Response.ErrorListener { error ->
            modelDeferred.completeExceptionally(error)
        }

        requestQueue.add(request)

        return modelDeferred.await()
    }

    fun cancel(attachmentId: Long) {
        // Both dispatchers are asked because uploads and downloads are tagged with the same
        // attachment id.
        downloadClient.dispatcher.cancelCallsWithTag(attachmentId)
        uploadClient.dispatcher.cancelCallsWithTag(attachmentId)
    }

    suspend fun downloadFile(
        attachmentId: Long,
        url: String,
        token: String,
        file: File
    ): CsgVaultDownloadResult {

        // The attachmentId tag is what lets cancel() find this call.
        val request = Request.Builder()
            .url(url)
            .get()
            .header("Authorization", "Basic $token")
            .tag(attachmentId)
            .build()

        val deferred = CompletableDeferred<CsgVaultDownloadResult>()
        var lastProgress = 0L;

        // Posts only changed values, so repeated progress reports cause no extra LiveData updates;
        // lastProgress is local to this one download.
        val callback = CsgFileDownloadCallback(file, deferred) { progress ->
            if (lastProgress != progress) {
                lastProgress = progress
                progressByAttachment[attachmentId]?.postValue(lastProgress)
            }

            if (lastProgress == 100L) {
                progressByAttachment.remove(attachmentId)
            }
        }

        downloadClient.newCall(request).enqueue(callback)

        // Suspends until the callback, which was handed the deferred, completes it with this
        // attempt's outcome.
        return deferred.await()
    }

    suspend fun downloadWithRetry(
        attachmentId: Long,
        url: String,
        token: String,
        file: File,
        controller: CsgJobAttemptController,
    ): CsgVaultDownloadResult {
        var result = downloadFile(attachmentId, url, token, file)

        // Only FAILED is retried; OK, CANCELLED and EXPIRED are returned unchanged.
        if (result == CsgVaultDownloadResult.FAILED) {
            result = retryDownload(result, attachmentId, url, token, file, controller)
        }
        return result
    }

    // Signature header: "<scheme> <base64 key>:<hmac of method, content type, date and object path>"
    private fun buildAuthorization(method: String, requestedObject: String, requestDate: String): String {
        val uniqueKey = String(
            Base64.encode(Utils.xorWithKey(cryptoKey).toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            Charsets.UTF_8
        ).trim()

        // Lines are joined with newlines, e.g. PUT, Content-Type: application/json, Date: <date>,
        // then a/b.
        val sb = StringBuilder().apply {
            append(method).append("\n")
            append("Content-Type: application/json\n")
            append("Date: ").append(requestDate).append("\n")
            append(requestedObject)
        }

        val signature = CsgNetworkUtils.signHmac(sb.toString(), "").trim()
        return "$appScheme $uniqueKey:$signature"
    }

    private suspend fun retryDownload(
        result: CsgVaultDownloadResult,
        attachmentId: Long,
        url: String,
        token: String,
        file: File,
        controller: CsgJobAttemptController
    ): CsgVaultDownloadResult {
        // The count lives on the shared controller and grows before each retry. Starting from 0
        // with maxAttempts 3, three retries follow the first download, four tries in all, and then
        // the last FAILED is returned.
        if (controller.attemptCount < controller.maxAttempts) {
            val attempt: Int = ++controller.attemptCount
            val delayMs: Long = controller.computeDelay()
            kotlinx.coroutines.delay(delayMs)

            // The stored attachment is looked up again after the delay, so a status change made
            // while waiting is seen before the next try.
            val attachment = attachmentService
                .conversationItemRepository
                .getAttachmentForItem(attachmentId)

            // A SERVER status ends the retries with CANCELLED instead of downloading again.
            if (attachment.getAttachmentStatusEnum() == DbAttachmentStatus.SERVER) {
                return CsgVaultDownloadResult.CANCELLED
            }

            Logger.log(result::class.java,
                "Auto download attempt, attachment id: $attachmentId, attempt: $attempt , delay: $delayMs"
            )
            // Going back through downloadWithRetry means a retry that fails again re-enters this
            // check with the already raised count.
            return downloadWithRetry(attachmentId, url, token, file, controller)
        } else {
            return result
        }
    }

    suspend fun uploadFile(attachmentId: Long, url: String, file: File): Boolean {
        val requestDate = CsgNetworkUtils.formatUtcDate()
        val requestedObject = URL(url).file.substring(1)
        val authorization = buildAuthorization(CsgHttpMethod.PUT.toString(), requestedObject, requestDate)

        // Every changed percent from the body is posted here, because CsgUploadRequestBody already
        // drops repeats.
        val requestBody = CsgUploadRequestBody(file, attachmentId) { id, percent ->
            progressByAttachment[id]?.postValue(percent)

            if (percent == 100L) {
                progressByAttachment.remove(id)
            }
        }

        // The Date and Authorization headers use the same requestDate that was signed in
        // buildAuthorization.
        val request =  Request.Builder()
            .url(url)
            .put(requestBody)
            .header("Content-Type", "application/json")
            .header("Cache-Control", "no-cache")
            .header("Date", requestDate)
            .header("Accept-Charset", "UTF-8")
            .header("Accept-Encoding", "gzip")
            .header("Authorization", authorization)
            .tag(attachmentId)
            .build()

        val deferred = CompletableDeferred<Boolean>()
        val call = uploadClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only HTTP 200 counts as success, so any other code, even another 2xx, gives
                // false; use closes the response.
                deferred.complete(
                    response.use { it.code == 200 }
                )
            }

            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call completes with false rather than an exception, so cancel()
                // makes uploadFile return normally.
                if (call.isCanceled()) {
                    Logger.log(this::class.java, "Request failed due to cancellation")
                    deferred.complete(false)
                } else {
                    Logger.logError(this::class.java, "Request failed", e)
                    deferred.completeExceptionally(
                        if (e is UnknownHostException || (e as Throwable) is TimeoutException) {
                            CsgConnectionException()
                        } else {
                            Exception()
                        }
                    )
                }
            }
        })
        return deferred.await()
    }
}
