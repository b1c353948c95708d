/*
 * Converts Uid lists between Kotlin and native form. initList pushes each element's locked native
 * handle into a new native list. at wraps each native entry as a UidFromC and destroys the native
 * list afterwards when release is true.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.messaging_list_uid_at
import com.ralsalix.messaging.CSide.Companion.messaging_list_uid_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_list_uid_init
import com.ralsalix.messaging.CSide.Companion.messaging_list_uid_push_back
import com.ralsalix.messaging.CSide.Companion.messaging_list_uid_size

class ListUidUtils {
    companion object {
        @JvmStatic
        fun initList(elements: List<Uid>) : Long {
            val list_p = messaging_list_uid_init()

            for (item: Uid in elements){
                messaging_list_uid_push_back(
                    list_p,
                    item._lock()._self
                )
            }
            return list_p
        }

        @JvmStatic
        fun at(list: Long, release: Boolean): List<Uid> {
            val list_p = list

            try {
                val kotlin_list = mutableListOf<Uid>()
                val size = messaging_list_uid_size(list_p)

                // The index runs from 0 to size minus 1: a size of 2 reads entries 0 and 1, and a
                // size of 0 reads none.
                for (i in 0..(size - 1)){
                    val item_p = messaging_list_uid_at(
                        list_p,
                        i
                    )
                    kotlin_list.add(
                        UidFromC(
                            item_p,
                            false
                        )
                    )
                }

                return kotlin_list

            } finally {
                // The finally block destructs the list only when release is true, and it does so
                // whether or not wrapping an item throws.
                if( release) messaging_list_uid_destruct(list_p)
            }
        }
    }
}
