/*
 * Copies 32-bit integers between native i32 list handles and Kotlin List<Int>. at reads each
 * element by index and can free the handle, and initList pushes each value into a newly created
 * native list.
 */
package com.ralsalix.vphone

class ListIntUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<Int> {

            val out = mutableListOf<Int>()

            try {

                for(i in 0 until CSide.vphone_list_i32_size(value)) {

                    val it = CSide.vphone_list_i32_at(value, i)

                    out += it
                }
            } finally {

                if (release) {

                    CSide.vphone_list_i32_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<Int>): Long {

            var out = CSide.vphone_list_i32_init()

            for (it in elements) {

                CSide.vphone_list_i32_push_back(out, it)
            }

            // Nothing here destroys the returned handle, so releasing it is up to whoever receives
            // it.
            return out
        }
    }
}
