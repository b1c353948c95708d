/*
 * Moves VideoDevice values between native list handles and Kotlin lists. at wraps each element
 * handle in a VideoDeviceFromC and can destroy the list, and initList fills a new native list from
 * each device's locked native pointer.
 */
package com.ralsalix.vphone

class ListVideoDeviceUtils {

    companion object {

        @JvmStatic
        fun at(value: Long, release: Boolean): List<VideoDevice> {

            val out = mutableListOf<VideoDevice>()

            try {

                for(i in 0 until CSide.vphone_list_video_device_size(value)) {

                    val it = CSide.vphone_list_video_device_at(value, i)

                    out += VideoDeviceFromC(it, false)
                }
            } finally {

                // Kept in finally so that release frees the list even if an element conversion
                // throws.
                if (release) {

                    CSide.vphone_list_video_device_destruct(value)
                }
            }

            return out
        }

        @JvmStatic
        fun initList(elements: List<VideoDevice>): Long {

            var out = CSide.vphone_list_video_device_init()

            for (it in elements) {

                CSide.vphone_list_video_device_push_back(out, it._lock()._self)
            }

            return out
        }
    }
}
