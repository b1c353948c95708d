/*
 * Sorts text input into empty, rejected or valid, where valid means it parses as an Int inside the
 * given range.
 */
package com.soltavia.csg4.utils.interval_checker

import org.koin.core.KoinComponent
import kotlin.ranges.IntRange

class IntervalChecker(val interval: IntRange) : KoinComponent {

    fun check(in_: String): IntervalCheckerResult {
        if (in_.isEmpty())
            return IntervalCheckerResult.EmptyInput

        return try {
            // Text that is non-numeric, padded with spaces or outside the Int range throws
            // NumberFormatException, which is caught below.
            val parsed = in_.toInt()
            // IntRange bounds are inclusive, so for 1..10 the text "10" is valid.
            if (parsed in interval)
                IntervalCheckerResult.Valid(parsed)
            else
                IntervalCheckerResult.InvalidInput
        } catch (e: NumberFormatException) {
            IntervalCheckerResult.InvalidInput
        }
    }
}
