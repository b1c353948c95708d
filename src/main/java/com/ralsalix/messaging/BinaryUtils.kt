/*
 * Copies bytes between native binary handles and ByteArray. data reads the pointer and size,
 * copies them with memget and destroys the handle when release is true. initBinary allocates a
 * binary of the array's size, copies into it and returns the handle.
 */
package com.ralsalix.messaging

class BinaryUtils {
    companion object {
        @JvmStatic
        fun data(cp: Long, release: Boolean): ByteArray {
            try {
                val buf: Long = CSide.messaging_binary_data(cp)
                val size: Int = CSide.messaging_binary_size(cp)
                return CSide.memget(buf, size)
            } finally {
                if (release)
                    CSide.messaging_binary_destruct(cp)
            }
        }

        @JvmStatic
        fun initBinary(data: ByteArray): Long {
            val cptr = CSide.messaging_binary_init(data.size)
            CSide.memcpy(CSide.messaging_binary_data(cptr), data)
            return cptr
        }
    }
}
