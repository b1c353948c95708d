/*
 * Enumerates download availability outcomes: six not-available reasons plus one AVAILABLE value.
 */
package com.soltavia.csg4.services.network

enum class CsgDownloadAvailabilityStatus {
    NOT_AVAILABLE_CONNECTION,
    NOT_AVAILABLE_MANAGER_DISABLED,
    NOT_AVAILABLE_NO_FILE_SIZE,
    NOT_AVAILABLE_NO_MEMORY,
    NOT_AVAILABLE_EMPTY_URI,
    NOT_AVAILABLE_INVALID_SCHEME,
    AVAILABLE
}
