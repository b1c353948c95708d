/*
 * Declares five kinds of device notification as enum constants.
 */
package com.soltavia.csg4.services.application

enum class DeviceNotification{
    REVOKED_LICENSE,
    DEVICE_WIPE,
    NEW_DEVICE_SIGNIN,
    DEVICE_INACTIVE,
    DEVICE_REMOVED,
}
