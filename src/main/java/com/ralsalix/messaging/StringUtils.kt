/*
 * Converts between Kotlin strings and native string handles, decoding and encoding them as UTF-8.
 */
package com.ralsalix.messaging

class StringUtils {
    companion object {
        @JvmStatic
        fun c_str(ptr: Long, destruct: Boolean): String {
            return try {
                String(CSide.messaging_string_c_str(ptr), Charsets.UTF_8)
            } finally {
                // Runs even if decoding throws, so a handle passed with destruct set is freed
                // either way.
                if (destruct) { CSide.messaging_string_destruct(ptr) }
            }
        }

        @JvmStatic
        fun initString(utf8 : String) : Long {
            // The native side expects a NUL-terminated UTF-8 buffer
            return CSide.messaging_string_init("$utf8\u0000".toByteArray(Charsets.UTF_8))
        }
    }
}
