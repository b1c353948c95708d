/*
 * Moves strings across the native boundary as UTF-8 in both directions.
 */
package com.ralsalix.backup

class StringUtils {
	companion object {
		@JvmStatic
		fun c_str(ptr: Long, release: Boolean): String {
			// The finally block frees the native string even if decoding throws. With release
			// false, ownership stays with the caller.
			try {
				return String(CSide.backup_string_c_str(ptr), Charsets.UTF_8)
			} finally {
				if (release) {
					CSide.backup_string_destruct(ptr)
				}
			}
		}

		@JvmStatic
		fun initString(utf8: String): Long {
			// native side expects a NUL-terminated UTF-8 buffer
			val bytes = (utf8 + "\u0000").toByteArray()
			return CSide.backup_string_init(bytes)
		}
	}
}
