/*
 * Moves bytes between Kotlin arrays and native binary objects. `data` copies a native binary out,
 * and `initBinary` allocates one and copies an array in.
 */
package com.ralsalix.vcore

public class BinaryUtils () {
    companion object {
        @JvmStatic
        public fun data(binary: Long, dispose: Boolean = false): ByteArray {
            val data: ByteArray
            try {
                val dataPointer = CSide.vcore_binary_data(binary)
                val size = CSide.vcore_binary_size(binary)
                // The native data pointer and size are read and then copied into a new Kotlin
                // array.
                data = CSide.memget(dataPointer, size)
            } catch (e: Throwable) {
                // With `dispose`, the binary is destroyed on both the failure path and the success
                // path, and the error is rethrown afterwards.
                if (dispose) {
                    CSide.vcore_binary_destruct(binary)
                }
                throw e
            }
            if (dispose) {
                CSide.vcore_binary_destruct(binary)
            }
            return data
        }
        
        @JvmStatic
        public fun initBinary(data: ByteArray): Long {
            // The native binary is allocated at the array's size first, so the copy fits exactly.
            val result = CSide.vcore_binary_init(data.size)
            CSide.memcpy(CSide.vcore_binary_data(result), data)
            return result
        }
        
    }
}
