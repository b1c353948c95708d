/*
 * Moves WrappedBinary values between native list handles and Kotlin lists. at wraps each element
 * handle in a WrappedBinaryFromC with retain false, and initList pushes each element's locked
 * native pointer into a freshly created native list.
 */
package com.ralsalix.vphone

class ListWrappedBinaryUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<WrappedBinary> {

            val out = mutableListOf<WrappedBinary>()

            try {

                for(i in 0 until CSide.vphone_list_wrapped_binary_size(value)) {

                    val it = CSide.vphone_list_wrapped_binary_at(value, i)

                    out += WrappedBinaryFromC(it, false)
                }
            } finally {

                // Because this is in finally, the list is destroyed on release whether the loop
                // completes or throws.
                if (release) {

                    CSide.vphone_list_wrapped_binary_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<WrappedBinary>): Long {

            var out = CSide.vphone_list_wrapped_binary_init()

            for (it in elements) {

                CSide.vphone_list_wrapped_binary_push_back(out, it._lock()._self)
            }

            return out
        }
    }
}
