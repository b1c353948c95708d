/*
 * Moves SrtpCipher values between native list handles and Kotlin lists. at wraps each element
 * handle in an SrtpCipherFromC with retain false, and initList appends each cipher's locked native
 * pointer.
 */
package com.ralsalix.vphone

class ListSrtpCipherUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<SrtpCipher> {

            val out = mutableListOf<SrtpCipher>()

            try {

                for(i in 0 until CSide.vphone_list_srtp_cipher_size(value)) {

                    val it = CSide.vphone_list_srtp_cipher_at(value, i)

                    out += SrtpCipherFromC(it, false)
                }
            } finally {

                // Release is honoured inside finally, so the native list is freed even when
                // wrapping fails partway through.
                if (release) {

                    CSide.vphone_list_srtp_cipher_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<SrtpCipher>): Long {

            var out = CSide.vphone_list_srtp_cipher_init()

            for (it in elements) {

                CSide.vphone_list_srtp_cipher_push_back(out, it._lock()._self)
            }

            return out
        }
    }
}
