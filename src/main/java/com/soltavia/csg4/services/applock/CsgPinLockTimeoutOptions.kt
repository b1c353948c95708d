package com.soltavia.csg4.services.applock

import com.cellcrypt.federal.R
import java.util.concurrent.TimeUnit

/**
 * Lists the lock delays the user can choose from. Each entry holds its delay in milliseconds
 * (FIVE_SECONDS is 5000) and a string resource id for its label, and FIVE_SECONDS is the default.
 */
enum class CsgPinLockTimeoutOptions(val time: Long, val desc: Int) {
    INSTANTLY(0, R.string.instantly),
    FIVE_SECONDS(TimeUnit.SECONDS.toMillis(5), R.string.five_seconds),
    FIFTEEN_SECONDS(TimeUnit.SECONDS.toMillis(15), R.string.fifteen_seconds),
    THIRTY_SECONDS(TimeUnit.SECONDS.toMillis(30), R.string.thirty_seconds),
    ONE_MINUTE(TimeUnit.MINUTES.toMillis(1), R.string.one_minute);

    companion object {
        val default = FIVE_SECONDS
    }
}
