/*
 * Converts PbxExtension lists between Kotlin and native form. initList builds a new native list
 * from each element's locked handle. at copies a native list into a Kotlin list of
 * PbxExtensionFromC wrappers and can destroy the native list afterwards.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.messaging_list_pbx_extension_at
import com.ralsalix.messaging.CSide.Companion.messaging_list_pbx_extension_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_list_pbx_extension_init
import com.ralsalix.messaging.CSide.Companion.messaging_list_pbx_extension_push_back
import com.ralsalix.messaging.CSide.Companion.messaging_list_pbx_extension_size

class ListPbxExtensionUtils {
    companion object {
        @JvmStatic
        fun initList(elements: List<PbxExtension>) : Long {
            val list_p = messaging_list_pbx_extension_init()

            for (item: PbxExtension in elements){
                messaging_list_pbx_extension_push_back(
                    list_p,
                    item._lock()._self
                )
            }
            return list_p
        }

        @JvmStatic
        fun at(list: Long, release: Boolean): List<PbxExtension> {
            val list_p = list

            try {
                val kotlin_list = mutableListOf<PbxExtension>()
                val size = messaging_list_pbx_extension_size(list_p)

                // For a size of 0 the range 0..-1 is empty; for a size of 3 it visits 0, 1 and 2.
                for (i in 0..(size - 1)){
                    val item_p = messaging_list_pbx_extension_at(
                        list_p,
                        i
                    )
                    // Items are wrapped without a retain, unlike KvStorage's callbacks, which pass
                    // true.
                    kotlin_list.add(
                        PbxExtensionFromC(
                            item_p,
                            false
                        )
                    )
                }

                return kotlin_list

            } finally {
                // This runs both after the list is built and when an exception escapes, so with
                // release true the native list is destructed either way.
                if( release) messaging_list_pbx_extension_destruct(list_p)
            }
        }
    }
}
