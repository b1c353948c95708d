/*
 * Packs two optional settings into an integer bit mask and converts times between milliseconds,
 * seconds and Date.
 */
package com.soltavia.csg4.utils

import java.util.Date

object CsgBackupUtils {

    fun buildFlags(profilePicturesEnabled: Boolean?, readReceiptsEnabled: Boolean?): Int {
        var flags = 0
        if (profilePicturesEnabled == false) {
            flags = flags or 0b00000000_00010000
        }
        if (readReceiptsEnabled == true) {
            flags = flags or 0b00000000_00000010
        }
        // Bit 0 is always set, and a null argument sets neither of its bits. For example, profile
        // pictures false and read receipts true give 0b10011, which is 19.
        return flags or 0b00000000_00000001
    }

    fun millisToSeconds(millis: Long?): Double? = millis?.toDouble()?.div(1000)

    fun millisToSecondsString(millis: Long?): String? = millis?.let {
        (millis / 1000).toString()
    }

    fun toDate(secondsSinceEpoch: Double?, secondsSinceEpochString: String?): Date? {
        (secondsSinceEpoch ?: secondsSinceEpochString?.toDouble())?.let {
            return if (it != 0.0) {
                Date((it * 1000).toLong())
            } else {
                null
            }
        }
        return null
    }

}
