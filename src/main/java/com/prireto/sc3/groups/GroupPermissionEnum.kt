/*
 * Gives each of the two group permission states a fixed integer code.
 */
package com.prireto.sc3.groups

enum class GroupPermissionEnum (val code: Int) {
    DEMOTED(4),
    PROMOTED(12)
}
