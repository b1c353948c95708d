/*
 * Action kinds; their ordinals, SETSTATUS 0 and RECEIVEMESSAGE 1, cross to native.
 */
package com.ralsalix.messaging

enum class MessageActionVariant {
    SETSTATUS,
    RECEIVEMESSAGE,
}
