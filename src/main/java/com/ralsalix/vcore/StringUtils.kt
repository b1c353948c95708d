/*
 * Converts between Kotlin strings and native string handles.
 */
package com.ralsalix.vcore

class StringUtils {
    companion object {
        @JvmStatic
        fun initString(utf8: String): Long {
            // A NUL is appended before encoding, so "ab" becomes the three bytes 0x61 0x62 0x00.
            val bytes = (utf8 + "\u0000").toByteArray(Charsets.UTF_8)
            return CSide.vcore_string_init(bytes)
        }

        @JvmStatic
        fun c_str(ptr: Long, destruct: Boolean): String {
            try {
                val bytes = CSide.vcore_string_c_str(ptr)
                return String(bytes, Charsets.UTF_8)
            } finally {
                if (destruct) {
                    CSide.vcore_string_destruct(ptr)
                }
            }
        }
    }
}
