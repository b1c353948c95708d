/*
 * Converts string lists between Kotlin and native form. initList fills a new native list with a
 * native string for each element. at reads each entry back into a Kotlin String and destroys the
 * native list afterwards when release is true.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.messaging_list_string_at
import com.ralsalix.messaging.CSide.Companion.messaging_list_string_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_list_string_init
import com.ralsalix.messaging.CSide.Companion.messaging_list_string_push_back
import com.ralsalix.messaging.CSide.Companion.messaging_list_string_size

class ListStringUtils {
    companion object {
        @JvmStatic
        fun initList(elements: List<String>) : Long {
            val list_p = messaging_list_string_init()

            for (item: String in elements){
                messaging_list_string_push_back(
                    list_p,
                    StringUtils.initString(item)
                )
            }
            return list_p
        }

        @JvmStatic
        fun at(list: Long, release: Boolean): List<String> {
            val list_p = list

            try {
                val kotlin_list = mutableListOf<String>()
                val size = messaging_list_string_size(list_p)

                // An empty native list gives the empty range 0..-1, so an empty Kotlin list is
                // returned.
                for (i in 0..(size - 1)){
                    val item_p = messaging_list_string_at(
                        list_p,
                        i
                    )
                    // Each item is converted with c_str's flag set to true, whereas KvStorage's
                    // callbacks pass false.
                    kotlin_list.add(StringUtils.c_str(item_p, true))
                }

                return kotlin_list

            } finally {
                if( release) messaging_list_string_destruct(list_p)
            }
        }
    }
}
