/*
 * Database states, decoded by ordinal, so the order must match the native numbering.
 */
package com.ralsalix.messaging

enum class DatabaseVariant {
    OPENERROR,

    FIRSTACCESS,

    INITIALIZED
}
