/*
 * Contact kinds; native code sees them by ordinal, so their order matters.
 */
package com.ralsalix.backup

enum class ContactType {
    CONTACT,
    GROUP,
    ECSCONTROL
}
