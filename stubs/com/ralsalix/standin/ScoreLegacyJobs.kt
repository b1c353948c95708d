// Stand-in for the legacy file crypto of the native library "vphone" (com.ralsalix.scorelegacy), done with the JDK's
// providers: a stream is encrypted with AES-CTR under a fresh key and an HMAC-SHA256 is kept over the ciphertext;
// finish gives the key material (key and tag), which decrypt takes back and checks at its own finish.
package com.ralsalix.standin

import com.ralsalix.standin.NativeEngine.NBinary
import com.ralsalix.standin.NativeEngine.newObject
import com.ralsalix.standin.NativeEngine.obj
import com.ralsalix.standin.NativeEngine.put
import com.ralsalix.standin.NativeEngine.str
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ScoreLegacyJobs {
    private const val MARK = 'L'.code.toByte()
    private const val SIZE = 49
    private const val INVALID_LENGTH = 1
    private const val VERIFY_ERROR = 2

    private class Stream(val key: ByteArray, val mode: Int, val expectedTag: ByteArray?) {
        val cipher: Cipher = Cipher.getInstance("AES/CTR/NoPadding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16))) }
        val mac: Mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
    }

    val handlers: Map<String, (Array<out Any?>) -> Any?> = mapOf(
        "score_legacy_scorelegacy_encrypt" to { _ -> encrypt() },
        "score_legacy_scorelegacy_encrypt_v3" to { _ -> encrypt() },
        "score_legacy_scorelegacy_decrypt" to { a -> decrypt(bytes(a[0])) },
        "score_legacy_scorelegacy_decrypt_v3" to { a -> decrypt(bytes(a[0])) },
        "score_legacy_scorelegacy_detect_version" to { a -> if (valid(bytes(a[0]))) 0 else 2 },
        "score_legacy_scorelegacy_update" to { a ->
            val s = obj(a[0] as Long)!!.props["stream"] as Stream
            val input = bytes(a[1])
            val output = s.cipher.update(input) ?: ByteArray(0)
            s.mac.update(if (s.mode == Cipher.ENCRYPT_MODE) output else input)
            put(NBinary(output))
        },
        "score_legacy_scorelegacy_finish" to { a ->
            val s = obj(a[0] as Long)!!.props["stream"] as Stream
            val tag = s.mac.doFinal().copyOf(16)
            val material = byteArrayOf(MARK) + s.key + tag
            val verified = s.expectedTag == null || MessageDigest.isEqual(tag, s.expectedTag)
            newObject("finishresult", "keymaterial" to put(NBinary(material)), "error" to if (verified) 0 else VERIFY_ERROR,
                "error_message" to str(if (verified) "" else "the file does not match its key material"))
        }
    )

    private fun encrypt(): Long {
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return result(Stream(key, Cipher.ENCRYPT_MODE, null))
    }

    private fun decrypt(material: ByteArray): Long {
        if (!valid(material)) {
            return newObject("scorelegacyresult", "error" to INVALID_LENGTH, "error_message" to str("key material has the wrong length"))
        }
        return result(Stream(material.copyOfRange(1, 33), Cipher.DECRYPT_MODE, material.copyOfRange(33, SIZE)))
    }

    private fun result(stream: Stream) = newObject("scorelegacyresult", "get" to newObject("scorelegacy", "stream" to stream), "error" to 0)

    private fun valid(material: ByteArray) = material.size == SIZE && material[0] == MARK

    private fun bytes(handle: Any?): ByteArray = (NativeEngine.get(handle as Long) as? NBinary)?.buf ?: ByteArray(0)
}
