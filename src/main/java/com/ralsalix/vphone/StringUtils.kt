/*
 * Converts between Kotlin strings and native string handles, using UTF-8 in both directions.
 */
package com.ralsalix.vphone

internal class StringUtils {
    companion object {
        @JvmStatic
        fun c_str(
            self: Long,
            destruct: Boolean
        ): String {
            try {
                return String(CSide.vphone_string_c_str(self),Charsets.UTF_8);
            } finally {
                // Because this runs in finally, a handle with destruct set is freed even if
                // decoding throws; with false it stays usable after the call.
                if(destruct) {
                    CSide.vphone_string_destruct(self);
                }
            }
        }

        @JvmStatic
        fun initString(
            utf8: String
        ): Long {
            // native side expects a NUL-terminated buffer
            return CSide.vphone_string_init((utf8 + ("\u0000")).toByteArray(Charsets.UTF_8));
        }
    }
}
