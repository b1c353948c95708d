/*
 * Checks names after whitespace normalization and returns a typed result rather than a boolean.
 * validateFullName splits a name into first and last parts and checks each against 1 to 35
 * characters.
 */
package com.soltavia.csg4.utils

import com.soltavia.csg4.normalizeWhitespace

class CsgNameValidator {

    fun validate(
        text: String,
        minimumSize: Int,
        maximumSize: Int
    ): CsgNameValidationResult {
        val sanitizedText = text.normalizeWhitespace()
        // Emptiness is checked first, so empty input reports EmptyInput even when minimumSize is
        // 0.
        if (sanitizedText.isEmpty()) {
            return CsgNameValidationResult.Invalid.EmptyInput(sanitizedText, minimumSize, maximumSize)
        }
        if(sanitizedText.length < minimumSize) {
            return CsgNameValidationResult.Invalid.ShorterThanMinimumSize(sanitizedText, minimumSize, maximumSize)
        }

        if(sanitizedText.length > maximumSize) {
            return CsgNameValidationResult.Invalid.LongerThanMaximumSize(sanitizedText, minimumSize, maximumSize)
        }
        return CsgNameValidationResult.Valid(sanitizedText)
    }

    fun validateFullName(text: String): Pair<CsgNameValidationResult, CsgNameValidationResult> {
        val sanitizedText = text.normalizeWhitespace()
        // The limit of 2 splits only at the first whitespace, so "Ann Lee Smith" gives first name
        // "Ann" and last name "Lee Smith".
        val names = sanitizedText.split(Regex("\\s"), 2)
        val firstName = names.first()
        // A single word leaves the last name empty, which validate reports as EmptyInput.
        val lastName = names.getOrNull(1) ?: ""
        val firstNameResult = this.validate(firstName, 1, 35)
        val lastNameResult = this.validate(lastName, 1, 35)
        return Pair(firstNameResult, lastNameResult)
    }
}
