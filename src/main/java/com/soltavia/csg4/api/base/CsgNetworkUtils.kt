/*
 * Helpers used when building signed requests: a random nonce, an HMAC-SHA256 signature encoded as
 * Base64, and a UTC timestamp.
 */
package com.soltavia.csg4.api.base

import android.util.Base64
import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.prireto.sc3.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgNetworkUtils : KoinComponent {

    private val randomGenerator: Lazy<RandomGenerator> = inject()

    @JvmStatic
    fun generateRandomBase64(): String {
        // Each call draws 256 fresh random bytes from the injected generator, so every value
        // serves as a new nonce.
        return Utils.base64Encode(randomGenerator.value.generateRandomBytes(256))
    }

    /**
     * Sign a string with a HMAC SHA256 keyed by the XOR-crypted key
     */
    fun signHmac(content: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        val keySpec = Utils.hmacSha256Key(Utils.xorWithKey(key).toByteArray())

        mac.init(keySpec)
        val result = mac.doFinal(content.toByteArray())

        // NO_WRAP keeps the signature free of line breaks, so it can sit inside a single header
        // value.
        return String(Base64.encode(result, Base64.NO_WRAP))
    }

    /**
     * Formats current date in UTC timezone
     */
    fun formatUtcDate(): String {
        // A new formatter is built on each call because SimpleDateFormat is not safe to share
        // across threads.
        val dateFormatGmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return dateFormatGmt.format(Calendar.getInstance().time)
    }
}
