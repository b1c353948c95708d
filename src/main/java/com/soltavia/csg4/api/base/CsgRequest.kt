/*
 * Volley request that sends a prepared byte body with a fixed set of headers and hands back the
 * response text. Results reach the caller only through responseCallback and errorCallback. So
 * responseCallback must be assigned before the request is queued.
 */
package com.soltavia.csg4.api.base

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.prireto.sc3.logging.Logger
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class CsgRequest(
    method: Int,
    url: String,
    private val authString: String,
    private val content: ByteArray,
    private val date: String?,
    private val contentType: String
) : Request<String>(method, url, null) {

    /**
     * Left uninitialised, a successful response would throw when deliverResponse reads this
     * property.
     */
    lateinit var responseCallback: Response.Listener<String>
    /**
     * When null, errors are still logged in deliverError but no caller is told.
     */
    var errorCallback: Response.ErrorListener? = null

    init {
        // Caching is turned off and the retry policy allows a single attempt with a 60-second
        // timeout.
        setShouldCache(false)
        this.retryPolicy = CsgRetryPolicy()
    }

    override fun deliverError(error: VolleyError) {
        // The caller is notified before the error is logged.
        errorCallback?.onErrorResponse(error)
        Logger.logError(
            this.javaClass,
            "Error on request: ${error.javaClass.simpleName} (${error.networkResponse?.statusCode ?: ""}) ${error.message
                ?: ""}",
            error
        )
    }

    override fun deliverResponse(response: String) {
        responseCallback.onResponse(response)
    }

    override fun getBody(): ByteArray = content

    override fun getHeaders(): MutableMap<String, String?> {
        val params = HashMap<String, String?>()
        params["Content-Type"] = contentType
        params["Cache-Control"] = "no-cache"
        params["Date"] = date
        params["Accept-Charset"] = "UTF-8"
        params["Accept-Encoding"] = "gzip"
        params["Authorization"] = authString
        return params
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> = try {
        // parseCharset reads the charset from the Content-Type header. Volley falls back to
        // ISO-8859-1 when no charset is given.
        val responseString = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
        Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: UnsupportedEncodingException) {
        val responseString = String(response.data)
        Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun getBodyContentType(): String = "application/json"
}
