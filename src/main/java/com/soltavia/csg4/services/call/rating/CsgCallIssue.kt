package com.soltavia.csg4.services.call.rating

/**
 * CsgCallIssue is an enumeration that represents various issues that can occur during a call.
 * Each issue is associated with a unique code for identification purposes.
 *
 * @property code A unique identifier for the call issue.
 */
enum class CsgCallIssue constructor(val code: Int) {
    /**
     * Represents the issue where call voice is distorted or broken.
     */
    DISTORTED_OR_BROKEN_SPEECH(1),

    /**
     * Represents the issue of echo in the call.
     */
    ECHO(2),

    /**
     * Represents the issue of losing connection during the call.
     */
    LOST_CONNECTION(3),

    /**
     * Represents the issue when the call ends unexpectedly.
     */
    UNEXPECTED_END(4),

    /**
     * Represents any other issue that may occur during the call.
     */
    OTHER(5)
}
