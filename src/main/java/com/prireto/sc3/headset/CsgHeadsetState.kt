/*
 * Lists headset plug states by integer id. Its lookup treats a null or unknown id as UNPLUGGED.
 */
package com.prireto.sc3.headset

enum class CsgHeadsetState(val id: Int) {
    UNPLUGGED(0),
    PLUGGED(1);

    companion object {
        @JvmStatic
        fun getCsgHeadsetStateById(id: Int?): CsgHeadsetState = when (id) {
            null -> UNPLUGGED
            else -> values().firstOrNull { it.id == id } ?: UNPLUGGED
        }
    }
}
