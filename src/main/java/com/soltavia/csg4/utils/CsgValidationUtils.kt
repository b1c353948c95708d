package com.soltavia.csg4.utils

import android.text.TextUtils
import java.util.Locale

object CsgValidationUtils {

    /**
     * Returns a valid URL.
     *
     * These rules are obeyed:
     * - If no protocol is present, change the url to use protocol HTTPS.
     * - If a HTTP protocol is present, change it to HTTPS
     * - Only lower case is allowed
     * - Make sure if ends with '/'
     *
     * @param url URL that will be normalized.
     * @return returns a valid URL or null if the URL is null.
     */
    @Throws(RuntimeException::class)
    fun normalizeUrl(url: String?): String? {
        if (url == null) {
            return null
        }

        if (url.isEmpty()) {
            throw RuntimeException("Cannot get valid URL for a empty URL.")
        }

        return normalizeUrlWithFallback(url, "")
    }

    /**
     * Returns a valid URL. Attempts to use the supplied URL first, otherwise it uses the fallback URL.
     *
     * These rules are obeyed:
     * - If the URL is empty, uses the fallback.
     * - If no protocol is present, change the url to use protocol HTTPS.
     * - If a HTTP protocol is present, change it to HTTPS
     * - Only lower case is allowed
     * - Make sure it ends with '/'
     *
     * @param url URL that will be normalized.
     * @param fallbackUrl URL that will be used as fallback if [url] is empty.
     * @return returns a valid URL.
     */
    @Throws(RuntimeException::class)
    fun normalizeUrlWithFallback(url: String, fallbackUrl: String): String {

        // The fallback is used only when url is empty. A whitespace-only url is not empty, so it
        // is trimmed to "" instead.
        var normalizedUrl = if (!TextUtils.isEmpty(url)) url.trim() else fallbackUrl.trim()
        // Lowercasing the whole URL also changes the case of paths and query strings.
        normalizedUrl = normalizedUrl.lowercase(Locale.ROOT)
        normalizedUrl = ensureHttps(normalizedUrl)

        if (!normalizedUrl.endsWith("/")) {
            normalizedUrl += "/"
        }

        return normalizedUrl
    }

    /**
     * Ensures HTTPS is used instead of HTTP. If no protocol is present, HTTPS will be used.
     *
     * @param url The URL to be validated
     * @return The URL with HTTPS instead of other protocol
     */
    fun ensureHttps(url: String): String {
        var checkedUrl = url

        if (checkedUrl.startsWith("http://")) {
            checkedUrl = checkedUrl.replace("http://", "https://")
        } else if (!checkedUrl.startsWith("https://")) {
            checkedUrl = "https://$checkedUrl"
        }

        return checkedUrl
    }
}
