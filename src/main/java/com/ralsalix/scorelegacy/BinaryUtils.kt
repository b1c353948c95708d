/*
 * Converts between Kotlin byte arrays and native binary handles. data reads a handle's bytes
 * through its data pointer and size. initBinary allocates a handle of the array's length and fills
 * it with the array.
 */
package com.ralsalix.scorelegacy

class BinaryUtils {

    companion object {
        @JvmStatic
        fun data(ptr: Long, release: Boolean): ByteArray {
            try {
                return CSide.memget(
                    CSide.score_legacy_binary_data(ptr),
                    CSide.score_legacy_binary_size(ptr)
                )
            } finally {
                // This runs in finally, so a handle passed with release=true is destructed even
                // when memget throws.
                if (release) {
                    CSide.score_legacy_binary_destruct(ptr)
                }
            }
        }

        @JvmStatic
        fun initBinary(data: ByteArray): Long {
            val ptr = CSide.score_legacy_binary_init(data.size.toLong())
            CSide.memcpy(CSide.score_legacy_binary_data(ptr), data)
            return ptr
        }
    }

}
