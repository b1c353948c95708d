/*
 * Status codes looked up by ordinal from native Int values, so the declaration order must match
 * the native codes.
 */
package com.ralsalix.scorelegacy

enum class Error {
    SUCCESS,
    INVALIDLENGTH,
    VERIFYERROR,
    ERROR,
    UNSUPPORTED,
}
