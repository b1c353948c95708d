/*
 * Sends an OkHttp request, decodes the response body as text and parses it with Gson into a
 * caller-supplied type, turning the outcome into a CsgResponse. The call suspends through the
 * await extension. The body is read on the injected IO dispatcher, using the charset named in the
 * response headers. Exceptions are logged and mapped to typed failures, so callers branch on the
 * result instead of catching.
 */
package com.soltavia.csg4.api.base

import com.android.volley.toolbox.HttpHeaderParser
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.network.await
import com.google.gson.Gson
import com.prireto.sc3.logging.Logger
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgHttpClient(private val httpClient: OkHttpClient) : KoinComponent {

    private val gson = Gson()
    /**
     * Resolved through Koin on first use, so the dispatcher set is looked up only when execute
     * first reads the body.
     */
    private val dispatchers: Lazy<CsgDispatchers> = inject()

    suspend fun <T> execute(request: Request, type: Type): CsgResponse<T> {
        return try {
            val response = httpClient.newCall(request).await()
            // bytes() blocks while the body streams in, so decoding is moved off the caller's
            // dispatcher onto IO.
            val responseString = withContext(dispatchers.value.io) {
                try {
                    String(
                        response.body!!.bytes(),
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers.toMap()))
                    )
                } catch (e: UnsupportedEncodingException) {
                    String(response.body!!.bytes())
                }
            }
            // The HTTP status code is never checked, so any body is parsed. Gson yields null for
            // an empty body, which becomes MissingResponseDataError rather than Success.
            val clazz = gson.fromJson<T>(responseString, type)
            clazz?.let { CsgResponse.Success(it) } ?: CsgResponse.Failure.MissingResponseDataError
        } catch (e: Exception) {
            // Each exception kind maps to its own Failure object, and anything unmatched is
            // wrapped in Unknown.
            when (e) {
                is SocketTimeoutException -> {
                    Logger.logError(this.javaClass, "Request timeout", e)
                    CsgResponse.Failure.Timeout
                }
                is SSLHandshakeException, is SSLPeerUnverifiedException -> {
                    Logger.logError(this.javaClass, "SSL Certificate error", e)
                    CsgResponse.Failure.InvalidCertificate
                }
                is UnknownHostException -> {
                    Logger.logError(this.javaClass, "Connection error", e)
                    CsgResponse.Failure.ConnectionError
                }
                else -> {
                    Logger.logError(this.javaClass, "Unknown response", e)
                    CsgResponse.Failure.Unknown(e)
                }
            }
        }
    }
}
