/*
 * Moves byte arrays between Kotlin and native binary buffers.
 */
package com.ralsalix.vphone

class BinaryUtils() {
  companion object {
    @JvmStatic fun data(handle: Long, delete: Boolean): ByteArray {
      try {
        return CSide.memget(CSide.vphone_binary_data(handle), CSide.vphone_binary_size(handle))
      } finally {
        // With delete true, the buffer is destructed in the finally block, so this happens even if
        // the copy throws.
        if(delete) CSide.vphone_binary_destruct(handle)
      }
    }
    @JvmStatic fun initBinary(data: ByteArray): Long {
      val result = CSide.vphone_binary_init(data.size)
      CSide.memcpy(CSide . vphone_binary_data ( result ), data)
      return result
    }
  }
}
