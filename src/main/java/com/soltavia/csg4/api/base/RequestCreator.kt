/*
 * Builds OkHttp requests for the API. It merges caller parameters with a random nonce and, once
 * the app has started, the user identifiers. From these it forms a signed URL, serialises an
 * optional body to JSON and attaches an Authorization header chosen by CsgAuthorizationType. The
 * signed URL and the date are both fed to the Prireto signature, so they must match what is sent.
 */
package com.soltavia.csg4.api.base

import com.soltavia.csg4.api.base.authorization.CsgAuthorizationStrategy
import com.soltavia.csg4.api.base.authorization.CsgAuthorizationType
import com.soltavia.csg4.api.base.authorization.CsgBearerAuthorizationStrategy
import com.soltavia.csg4.api.base.authorization.CsgPriretoAuthorizationStrategy
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.utils.ApplicationController
import com.google.gson.Gson
import com.prireto.sc3.utils.ApiVersion
import com.prireto.sc3.webservices.NetworkFunctions
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.KoinComponent
import org.koin.core.inject

class RequestCreator : KoinComponent {

    private val contentType = "application/json"

    private val userDetails: Lazy<UserDetails> = inject()
    private val appController: Lazy<ApplicationController> = inject()

    private val gson = Gson()

    fun createRequest(
        url: String,
        method: CsgHttpMethod,
        params: Map<String, String> = emptyMap(),
        data: Any? = null,
        authorizationType: CsgAuthorizationType = CsgAuthorizationType.None
    ): Request {
        var requestUrl = url

        val date = CsgNetworkUtils.formatUtcDate()
        // Insertion order is kept: caller params first, then rnd, uid and did. The signed query
        // string therefore has a fixed order.
        val requestParams = LinkedHashMap<String, String>()

        requestParams.putAll(params)
        // Any caller parameter named rnd is overwritten by a fresh nonce on every call.
        requestParams.put("rnd", CsgNetworkUtils.generateRandomBase64())
        // The uid and did parameters are added only after the application controller reports it
        // has started.
        if (appController.value.isStarted) {
            requestParams.put("uid", userDetails.value.getUserUid())
            requestParams.put("did", userDetails.value.getUserDid())
        }

        // For example, url "/x" with params {a=1} produces "/x?a=1&rnd=...", plus uid and did when
        // the app has started.
        val signedUrl = url + '?' + NetworkFunctions.buildQueryString(requestParams)
        val content: String? = if (data != null) gson.toJson(data) else null

        // The query string is only sent when the API version check fails; the signature always covers it
        if (!ApiVersion.isApiVersionSupported()) {
            requestUrl = signedUrl
        }

        val authorization: CsgAuthorizationStrategy? = when (authorizationType) {
            is CsgAuthorizationType.Bearer -> CsgBearerAuthorizationStrategy(authorizationType.token)
            is CsgAuthorizationType.Prireto -> CsgPriretoAuthorizationStrategy(method, signedUrl, date, content ?: "")
            is CsgAuthorizationType.None -> null
        }

        // The body is null when data is null. OkHttp rejects a null body for POST, PUT and PATCH,
        // and any body for GET and HEAD.
        val body = content?.toByteArray()?.toRequestBody(contentType.toMediaType())

        return Request.Builder().apply {
            url(requestUrl)
            header("Cache-Control", "no-cache")
            header("Accept-Charset", "UTF-8")
            header("Accept-Encoding", "gzip")
            header("Date", date)
            authorization?.let {
                header("Authorization", it.buildAuthorizationHeader())
            }
            // method.toString() must give the HTTP verb name that OkHttp expects.
            method(method.toString(), body)
        }.build()
    }
}
