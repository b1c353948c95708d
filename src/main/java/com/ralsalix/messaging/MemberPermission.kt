/*
 * Permission levels whose ordinals cross the native boundary, so order matters.
 */
package com.ralsalix.messaging

enum class MemberPermission {
    NONE,
    MEMBER,
    ADMIN,
}
