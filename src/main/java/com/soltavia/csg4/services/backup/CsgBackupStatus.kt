/*
 * Three states a backup run can report: completed, stopped or running.
 */
package com.soltavia.csg4.services.backup

enum class CsgBackupStatus {
    COMPLETED,
    STOPPED,
    RUNNING
}
