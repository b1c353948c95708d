package com.soltavia.csg4.utils

import android.util.Patterns

/**
 * Checks the username typed at sign-up, which is an email address: the length limits first, then
 * the email pattern.
 */
class CsgUsernameValidator {

    fun validate(username: String, minimumLength: Int, maximumLength: Int): CsgUsernameValidationResult {
        if (username.length < minimumLength) {
            return CsgUsernameValidationResult.Invalid.ShorterThanMinimumLength(username, minimumLength)
        }
        if (username.length > maximumLength) {
            return CsgUsernameValidationResult.Invalid.LongerThanMaximumLength(username, maximumLength)
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            return CsgUsernameValidationResult.Invalid.InvalidPattern(username)
        }
        return CsgUsernameValidationResult.Valid(username)
    }
}
