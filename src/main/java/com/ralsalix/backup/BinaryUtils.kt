/*
 * Moves byte arrays across the native boundary: data copies a native binary handle's bytes into a
 * ByteArray, and initBinary allocates a handle sized to an array and fills it.
 */
package com.ralsalix.backup

class BinaryUtils {
    companion object {
        @JvmStatic
        fun data(handle: Long, dispose: Boolean): ByteArray {
            try {
                return CSide.memget(CSide.backup_binary_data(handle), CSide.backup_binary_size(handle))
            } finally {
                // The finally block frees the handle even when the copy throws.
                if (dispose)
                    CSide.backup_binary_destruct(handle)
            }
        }

        @JvmStatic
        fun initBinary(data: ByteArray): Long {
            val cHandle = CSide.backup_binary_init(data.size)
            CSide.memcpy(CSide.backup_binary_data(cHandle), data)
            return cHandle
        }
    }
}
