/*
 * Variant tags whose ordinals are the ints passed through CSide.
 */
package com.ralsalix.backup

enum class CsgBackupContactItemVariant {
    ERROR,
    KEY,
    CALL,
    MESSAGE,
    ATTACHMENT,
    COMMIT,
}
