package com.soltavia.csg4.utils.date

import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.CsgUtils
import java.util.Calendar
import java.util.Date

/**
 * The offset is kept beside the date, which holds no zone or offset of its own.
 */
class CsgTimestamp(val date: Date, val offset: Int) {

    /**
     * The format resource: today and yesterday show the time after their prefix, older dates the
     * format resource given as offset, or the default date format when that is 0.
     */
    val dateFormat: Int
        get() {
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time
            return when {
                CsgUtils.isSameDay(date, Date()) || CsgUtils.isSameDay(date, yesterday) -> R.string.time_format
                offset != 0 -> offset
                else -> R.string.default_date_format
            }
        }
}
