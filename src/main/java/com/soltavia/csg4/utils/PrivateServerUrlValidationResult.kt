package com.soltavia.csg4.utils

import com.cellcrypt.federal.R
import com.prireto.sc3.MainApplication

sealed class PrivateServerUrlValidationResult {

    /**
     * Indicates a valid URL.
     */
    class Valid : PrivateServerUrlValidationResult()

    /**
     * Indicate URL errors.
     */
    sealed class Invalid : PrivateServerUrlValidationResult() {

        abstract fun getErrorMessage(): String

        /**
         * Used to indicate that URL is empty.
         */
        class EmptyUrl : Invalid() {
            /**
             * Messages are resolved through the application context each time, so they follow the
             * current locale.
             */
            override fun getErrorMessage(): String {
                return MainApplication.context.getString(R.string.private_server_url_cannot_be_empty)
            }
        }

        /**
         * Used to indicate that URL contains spaces.
         */
        class ContainsSpaces : Invalid() {
            override fun getErrorMessage(): String {
                return MainApplication.context.getString(R.string.private_server_url_cannot_contain_spaces)
            }
        }

        /**
         * Used to indicate that URL is invalid.
         */
        class InvalidUrl : Invalid() {
            override fun getErrorMessage(): String {
                return MainApplication.context.getString(R.string.invalid_private_server_url)
            }
        }
    }
}
