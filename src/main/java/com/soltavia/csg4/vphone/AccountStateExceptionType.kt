/*
 * Classifies account errors by substring-matching a message against each entry's text fragment.
 */
package com.soltavia.csg4.vphone

enum class AccountStateExceptionType(val message: String?) {
    EOF("eof"),
    INVALID_CREDENTIALS("AuthErrorException,407,\"Proxy Authentication Required"),
    CERTIFICATE_MISMATCH("AuthErrorException,407,\"Mismatched username and certificate"),
    AUTH_ERROR("AuthErrorException"),
    ACCOUNT_GONE("GoneException(Account)"),
    UNEXPECTED(null);

    /**
     * A null message or a null fragment gives false, so UNEXPECTED never matches.
     */
    fun doesMatchMessage(message: String?): Boolean = message != null && this.message?.let { message.contains(it) } == true

    companion object
}
