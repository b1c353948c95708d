/*
 * Converts between Kotlin strings and native string handles.
 */
package com.ralsalix.scorelegacy

import kotlin.text.Charsets

class StringUtils {
    companion object {
        @JvmStatic
        fun initString(utf8: String) : Long {
            // A NUL byte is appended before UTF-8 encoding, so the native side receives a
            // terminated buffer.
            return CSide.score_legacy_string_init((utf8 + "\u0000").toByteArray(Charsets.UTF_8))
        }

        @JvmStatic
        fun c_str(data: Long, takeError: Boolean) : String {
            try {
                return String(CSide.score_legacy_string_c_str(data))
            } finally {
                // Runs even when the conversion throws, destroying the native string only if
                // takeError is true.
                if (takeError) {
                    CSide.score_legacy_string_destruct(data)
                }
            }
        }
    }
}
