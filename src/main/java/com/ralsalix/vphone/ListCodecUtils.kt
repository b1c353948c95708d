/*
 * Converts between native codec lists, held as Long handles, and Kotlin lists of Codec. at reads
 * the list element by element and can destroy it afterwards, and initList builds a new native
 * list.
 */
package com.ralsalix.vphone

class ListCodecUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<Codec> {

            val out = mutableListOf<Codec>()

            try {

                for(i in 0 until CSide.vphone_list_codec_size(value)) {

                    val it = CSide.vphone_list_codec_at(value, i)

                    out += CodecFromC(it, false)
                }
            } finally {

                // Because this runs in finally, release destroys the native list even if wrapping
                // an element throws. A size of zero skips the loop and gives an empty list.
                if (release) {

                    CSide.vphone_list_codec_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<Codec>): Long {

            var out = CSide.vphone_list_codec_init()

            for (it in elements) {

                CSide.vphone_list_codec_push_back(out, it._lock()._self)
            }

            return out
        }
    }
}
