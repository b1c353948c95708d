package com.soltavia.csg4.services.crl

/**
 * Represents status of CRL Download operation.
 *
 */
sealed class CsgCrlDownloadResult {

    /**
     * CRL had been successfully downloaded and stored in the private storage.
     */
    object Success: CsgCrlDownloadResult()

    /**
     * CRL Download operation had been unsuccessful, for any reason specified in [Failure] subclasses.
     */
    sealed class Failure: CsgCrlDownloadResult() {

        /**
         * Refresh interval between downloads had not been exceeded, hence the operation would not execute.
         */
        object RefreshIntervalNotExceeded: Failure()

        /**
         * Although user preference indicated usage of VPN for CRL Download operation, no such connection
         * was estabilished on the device.
         */
        object NotUsingVPN: Failure()

        /**
         * The URL of the CRL source was empty.
         */
        object EmptyURL: Failure()

        /**
         * The URL of the CRL source was of invalid format.
         */
        object MalformedURL: Failure()

        /**
         * CRL download is disabled.
         */
        object CrlDisabled: Failure()

        /**
         * An unhandled exception had thrown during the operation.
         */
        class Unknown(exception: Exception): Failure()

    }

    /**
     * Holds the results for both CRL sources. Each side may be any result, including Success, so a
     * failure on one side does not hide the other.
     */
    class Composed(
        val primary: CsgCrlDownloadResult,
        val secondary: CsgCrlDownloadResult,
    ) : CsgCrlDownloadResult()
}
