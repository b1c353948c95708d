/*
 * Contact kinds, exchanged with native code by ordinal, so their order matters.
 */
package com.ralsalix.messaging

enum class ContactType {
    GROUPMEMBERONLY,

    GATEWAY,

    CONTACT,

    PBX,

    GROUP
}
