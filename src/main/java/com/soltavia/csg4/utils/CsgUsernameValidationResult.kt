/*
 * Outcome of a username check that carries the checked string. Invalid cases form a nested sealed
 * hierarchy, and only the too-short case exposes its limit as a property.
 */
package com.soltavia.csg4.utils

sealed class CsgUsernameValidationResult(val value: String) {
    class Valid(
        value: String
    ) : CsgUsernameValidationResult(value)

    sealed class Invalid(
        value: String
    ) : CsgUsernameValidationResult(value) {

        class ShorterThanMinimumLength(value: String, val minimumLength: Int) : Invalid(value)
        class LongerThanMaximumLength(value: String, maximumLength: Int) : Invalid(value)
        class InvalidPattern(value: String) : Invalid(value)
    }
}
