package com.soltavia.csg4.services.network

import com.soltavia.csg4.CsgDispatchers
import com.prireto.sc3.logging.Logger
import java.io.IOException
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.readBomAsCharset
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This class has the purpose of fetching public IP address.
 */
class CsgPublicIpFetcher : KoinComponent {

    // ==============================================================
    // Injected Fields
    // ==============================================================

    private val dispatchersLazy: Lazy<CsgDispatchers> = inject()
    /**
     * Resolved lazily, so the shared client is only looked up on the first fetch.
     */
    private val httpClientHolderLazy: Lazy<HttpClientHolder> = inject()

    // ==============================================================
    // Private Fields
    // ==============================================================

    private val ipServiceUrls: List<String> = listOf(
        "https://ipinfo.io/ip",
        "https://checkip.amazonaws.com/",
        "https://api.ipify.org",
        "https://icanhazip.com",
        "https://wtfismyip.com/text"
    )

    // ==============================================================
    // Public Methods
    // ==============================================================

    /**
     * Asks each of the IP services in turn for the external public IP
     * address and returns the first one found. Request failures are
     * logged and the next service is tried.
     *
     * @return The public IP address or null if the fetch failed.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun fetchPublicIpAddress(): String? {
        // Services are tried strictly in list order; later ones are contacted only when earlier
        // ones fail or return no address.
        for (serviceUrl in ipServiceUrls) {
            // The body is read synchronously inside extractIpAddress, so the whole request runs on
            // the IO dispatcher.
            val ip: String? = withContext(dispatchersLazy.value.io) {
                try {
                    val ipRequest = Request.Builder().url(serviceUrl).build()
                    val ipCall = httpClientHolderLazy.value.defaultOkHttpClient.newCall(ipRequest).await()
                    extractIpAddress(ipCall)
                } catch (ex: IOException) {
                    // Only IOException is caught; any other exception escapes and ends the loop,
                    // skipping the remaining services.
                    Logger.logError(javaClass, "Public IP request failed", ex)
                    null
                }
            }
            // A response with no IPv4-looking text counts as a miss, just like a failed request.
            if (ip != null) {
                return ip
            }
        }
        // Null means every service either failed or returned no recognisable address.
        return null
    }

    // ==============================================================
    // Private Methods
    // ==============================================================

    private fun extractIpAddress(ipResponse: Response?): String? {
        val ipRegex = Regex("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")
        return ipResponse?.body?.let { responseBody ->
            val ipText = responseBody.source().use {
                // Falls back to UTF-8 when the content type is missing or declares no charset.
                val charset = responseBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                // A leading byte order mark overrides the declared charset.
                it.readString(it.readBomAsCharset(charset))
            }

            // Take the first IPv4-looking match from the response text.
            val matcher = ipRegex.find(ipText)
            matcher?.value
        }
    }
}
