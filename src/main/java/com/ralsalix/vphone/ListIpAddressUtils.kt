/*
 * Moves IpAddress values between native list handles and Kotlin lists. at wraps each element in an
 * IpAddressFromC, and initList pushes each address's locked native pointer into a new list.
 */
package com.ralsalix.vphone

class ListIpAddressUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<IpAddress> {

            val out = mutableListOf<IpAddress>()

            try {

                for(i in 0 until CSide.vphone_list_ip_address_size(value)) {

                    val it = CSide.vphone_list_ip_address_at(value, i)

                    out += IpAddressFromC(it, false)
                }
            } finally {

                // Inside finally, so release frees the native list whether or not every element
                // was copied.
                if (release) {

                    CSide.vphone_list_ip_address_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<IpAddress>): Long {

            var out = CSide.vphone_list_ip_address_init()

            for (it in elements) {

                CSide.vphone_list_ip_address_push_back(out, it._lock()._self)
            }

            return out
        }
    }
}
