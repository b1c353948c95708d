/*
 * Fetches the latest published app version from the server on the IO dispatcher and parses it into
 * a CsgAppVersion. The HTTP client is taken from the holder once, when the fetcher is built. The
 * request URL is the app info base URL with the package name appended, and the Gson-parsed
 * latestVersion string becomes the result. A missing client or URLs, a failed response and an
 * unparsable version all give null.
 */
package com.soltavia.csg4.services.app_update

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.UrlProvider
import com.soltavia.csg4.api.base.CsgHttpClient
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgResponse
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.network.HttpClientHolder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/** Helper class for fetching the last published version of the application from the server. */
class ApplicationVersionFetcher : KoinComponent {

    private val applicationDetails: ApplicationDetails by inject()
    private val dispatchers: CsgDispatchers by inject()
    private val httpClientHolder: HttpClientHolder by inject()
    /**
     * Because this initializer reads httpClientHolder, that injected dependency is resolved at
     * construction, and a null client here makes every fetch return null.
     */
    private val httpClient: CsgHttpClient? = httpClientHolder.privateClient
    private val urlProvider: UrlProvider by inject()
    private val requestCreator: RequestCreator by inject()

    /**
     * Fetch the last published version of the application from the server. Note: may be null if the
     * request to the server failed.
     */
    suspend fun fetchLastAppVersion(): CsgAppVersion? = withContext(dispatchers.io) {
        if (httpClient == null || urlProvider.appInfoUrls == null) {
            return@withContext null
        }
        val appVersionUrl = with(urlProvider.appInfoUrls!!) {
            // The package name is concatenated directly, with no separator added.
            appInfoBaseUrl + applicationDetails.applicationPackageName
        }
        val httpRequest = requestCreator.createRequest(appVersionUrl, CsgHttpMethod.GET)
        val responseType = object : TypeToken<ApplicationVersionResponse>() {}.type
        val csgResponse = httpClient.execute<ApplicationVersionResponse>(httpRequest, responseType)
        // A Failure yields null, the same as an unparsable version, so callers cannot tell the two
        // apart.
        val versionName = when (csgResponse) {
            is CsgResponse.Success -> csgResponse.data.latestVersion
            is CsgResponse.Failure -> return@withContext null
        }
        // Anything other than three dot-separated integers, such as "1.2" or "1.2.x", throws
        // CsgInvalidVersionFormatException and becomes null.
        try {
            CsgAppVersion(versionName)
        } catch (e: CsgInvalidVersionFormatException) {
            null
        }
    }
}
