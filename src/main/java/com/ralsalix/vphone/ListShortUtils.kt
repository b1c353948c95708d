/*
 * Copies 16-bit values between native i16 list handles and Kotlin List<Short>. Elements are passed
 * by value in both directions, and at can free the source handle afterwards.
 */
package com.ralsalix.vphone

class ListShortUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<Short> {

            val out = mutableListOf<Short>()

            try {

                for(i in 0 until CSide.vphone_list_i16_size(value)) {

                    val it = CSide.vphone_list_i16_at(value, i)

                    out += it
                }
            } finally {

                if (release) {

                    // This runs from finally, so an exception in the loop still destroys the list
                    // when release is true.
                    CSide.vphone_list_i16_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<Short>): Long {

            var out = CSide.vphone_list_i16_init()

            for (it in elements) {

                CSide.vphone_list_i16_push_back(out, it)
            }

            return out
        }
    }
}
