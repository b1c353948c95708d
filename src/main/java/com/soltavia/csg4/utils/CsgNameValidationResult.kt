/*
 * Models the outcome of name validation. Every result carries the sanitized text, and invalid
 * results also carry the size bounds that were checked, so callers can build error messages from
 * them.
 */
package com.soltavia.csg4.utils

sealed class CsgNameValidationResult(val text: String) {
    class Valid(text: String) : CsgNameValidationResult(text)
    sealed class Invalid(text: String, val minLength: Int, val maxLength: Int) : CsgNameValidationResult(text) {
        class ShorterThanMinimumSize(text: String, minLength: Int, maxLength: Int) : Invalid(text, minLength, maxLength)
        class LongerThanMaximumSize(text: String, minLength: Int, maxLength: Int) : Invalid(text, minLength, maxLength)
        class EmptyInput(sanitized: String, minLength: Int, maxLength: Int) : Invalid(sanitized, minLength, maxLength)

    }
}
