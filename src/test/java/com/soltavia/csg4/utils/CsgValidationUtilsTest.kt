/*
 * Pins how normalizeUrl turns a typed server address into a base URL. The address is trimmed,
 * lower-cased and forced to https, and a trailing slash is added, while a port and path are kept.
 * Null gives null and an empty string throws, while normalizeUrlWithFallback puts its fallback in
 * place of an empty one.
 */
package com.soltavia.csg4.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The private-server URL that sign-up and sign-in send requests to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CsgValidationUtilsTest {

    @Test
    fun typedServerAddressBecomesAnHttpsBaseUrl() {
        assertEquals("https://chat.example.org/", CsgValidationUtils.normalizeUrl("  Chat.Example.org "))
        assertEquals("https://chat.example.org:8443/api/", CsgValidationUtils.normalizeUrl("http://chat.example.org:8443/api/"))
        assertEquals("https://chat.example.org/", CsgValidationUtils.normalizeUrl("https://chat.example.org/"))
    }

    @Test
    fun emptyUrlUsesTheFallbackAndMissingUrlStaysMissing() {
        assertEquals("https://default.example.org/", CsgValidationUtils.normalizeUrlWithFallback("", "default.example.org"))
        assertNull(CsgValidationUtils.normalizeUrl(null))
    }

    @Test(expected = RuntimeException::class)
    fun emptyTypedUrlIsRefused() {
        // expected accepts any subclass of RuntimeException, so the exact exception type is not
        // fixed here.
        CsgValidationUtils.normalizeUrl("")
    }
}
