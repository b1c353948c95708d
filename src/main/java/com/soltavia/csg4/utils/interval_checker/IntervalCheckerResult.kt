/*
 * Results of IntervalChecker.check: a parsed in-range value, empty text, or rejected text.
 */
package com.soltavia.csg4.utils.interval_checker

sealed class IntervalCheckerResult {
    class Valid(val value: Int?) : IntervalCheckerResult()
    object EmptyInput : IntervalCheckerResult()
    object InvalidInput : IntervalCheckerResult()
}
