package com.soltavia.csg4.utils

import android.util.Patterns

/**
 * Validator for the private server URL.
 */
class PrivateServerValidator() {

    /**
     * Validate the private server URL.
     * @param url URL to be validated.
     * @return [PrivateServerUrlValidationResult.Invalid] If the URL is invalid.Else, [PrivateServerUrlValidationResult.Valid].
     */
    fun validate(url: String?): PrivateServerUrlValidationResult {
        val trimmedUrl = url?.trim()

        // Trimming first means surrounding whitespace never counts as spaces; only inner spaces
        // reach the next check.
        return if (trimmedUrl == null || trimmedUrl.isBlank()) {
            PrivateServerUrlValidationResult.Invalid.EmptyUrl()
        } else if (trimmedUrl.contains(" ")) {
            PrivateServerUrlValidationResult.Invalid.ContainsSpaces()
        } else if (!Patterns.WEB_URL.matcher(trimmedUrl).matches() ) {
            PrivateServerUrlValidationResult.Invalid.InvalidUrl()
        } else {
            PrivateServerUrlValidationResult.Valid()
        }
    }
}
