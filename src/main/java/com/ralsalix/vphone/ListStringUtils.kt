/*
 * Converts native string lists to Kotlin List<String> and back. at turns each element handle into
 * a Kotlin String, and initList creates a native string handle for every element before appending
 * it.
 */
package com.ralsalix.vphone

class ListStringUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<String> {

            val out = mutableListOf<String>()

            try {

                for(i in 0 until CSide.vphone_list_string_size(value)) {

                    val it = CSide.vphone_list_string_at(value, i)

                    // Unlike the other list types, the conversion flag here is true rather than
                    // false.
                    out += StringUtils.c_str(it, true)
                }
            } finally {

                if (release) {

                    CSide.vphone_list_string_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<String>): Long {

            var out = CSide.vphone_list_string_init()

            for (it in elements) {

                // StringUtils.initString produces the native string handle that the list stores.
                CSide.vphone_list_string_push_back(out, StringUtils.initString(it))
            }

            return out
        }
    }
}
