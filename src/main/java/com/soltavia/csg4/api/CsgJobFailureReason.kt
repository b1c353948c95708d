/*
 * Two failure categories a job can report: generic or bad connection.
 */
package com.soltavia.csg4.api

enum class CsgJobFailureReason {
    GENERIC,
    BAD_CONNECTION
}
