package com.soltavia.csg4.services.network

import android.os.Handler
import android.os.HandlerThread
import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.ralsalix.vphone.TlsVerifier
import com.prireto.sc3.BuildConfig
import com.prireto.sc3.MainApplication
import java.io.File
import okhttp3.OkHttpClient
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This class has the primary purpose of creating HTTP clients and
 * request queues whose TLS trust is bound to a given server.
 */
class HttpClientFactory : KoinComponent {
    // ==============================================================
    // Injected Fields
    // ==============================================================

    private val configurationBuilderLazy: Lazy<VPhoneConfigurationBuilder> = inject()

    // ==============================================================
    // Fields
    // ==============================================================
    private val handlerThread = HandlerThread("RequestQueueResultDelivery")

    /**
     * The thread starts once per factory and is never quit, so every queue this factory creates
     * shares it for result delivery.
     */
    init {
        handlerThread.start()
    }

    /**
     * Creates an OkHttp client whose TLS trust manager is bound to [serverUrl].
     *
     * @param [serverUrl] The url of The server.
     * @param [followRedirects] Whether the client follows redirects.
     *
     * @return A newly created client that corresponds to the given
     * [serverUrl].
     */
    fun createClient(serverUrl: String, followRedirects: Boolean = false): OkHttpClient {

        // Each client receives its own trust manager bound to this URL, so clients for different
        // servers never share trust decisions.
        val trustManager = createTrustManager(serverUrl)

        return OkHttpClient.Builder().apply {
            val sslSocketFactory = TlsSocketFactory(trustManager)
            // OkHttp needs the trust manager passed together with the socket factory to build its
            // certificate chain cleaner.
            sslSocketFactory(sslSocketFactory, trustManager)
            // Defaults to false, which leaves any redirect response for the caller to handle.
            followRedirects(followRedirects)
        }.build()
    }

    /**
     * Creates an OkHttp client for [serverUrl] that does not follow redirects.
     *
     * @param [serverUrl] The url of The server.
     *
     * @return A newly created client that corresponds to the given
     * [serverUrl].
     */
    fun createClientForUrl(serverUrl: String): OkHttpClient = createClient(serverUrl, false)

    /**
     * Creates and starts a Volley request queue whose TLS trust manager is
     * bound to [serverUrl]. Results are delivered on a dedicated handler thread.
     *
     * @param [serverUrl] The url of The server.
     * @param [networkThreadCount] The number of network dispatcher threads.
     *
     * @return A newly created request queue that corresponds to the given
     * [serverUrl].
     */
    fun createRequestQueue(
        serverUrl: String,
        networkThreadCount: Int
    ): RequestQueue {

        // Volley callbacks run on the handler thread rather than the main thread.
        val delivery = ExecutorDelivery(Handler(handlerThread.looper))
        // All queues share the same "volley" cache directory inside the app cache.
        val cacheDir = File(MainApplication.context.cacheDir, "volley")
        val trustManager = createTrustManager(serverUrl)
        val sslSocketFactory = TlsSocketFactory(trustManager)
        // A null UrlRewriter leaves every request URL unchanged.
        val hurlStack = HurlStack(null, sslSocketFactory)
        val queue = RequestQueue(
            DiskBasedCache(cacheDir),
            BasicNetwork(hurlStack),
            networkThreadCount,
            delivery
        )

        // The queue is returned already running, so callers must not call start again.
        queue.start()

        return queue
    }

    private fun createTrustManager(serverUrl: String): TlsTrustManager {
        // The flag from the build config decides whether OCSP checking is turned off for HTTP
        // traffic.
        val tlsConfig = configurationBuilderLazy.value
            .createTlsConfiguration(BuildConfig.DISABLE_OCSP_FOR_HTTP)
        val tlsVerifier = TlsVerifier.create(tlsConfig)
        // The full server URL, not just the host, is passed as the hostname to check.
        return TlsTrustManager(serverUrl = serverUrl, tlsVerifier = tlsVerifier)
    }
}
