/*
 * Kinds of device notice, from license revocation and wipe to removal.
 */
package com.ralsalix.vphone

enum class DeviceNotification {
  REVOKED_LICENSE,
  DEVICE_WIPE,
  NEW_DEVICE_SIGNIN,
  DEVICE_INACTIVE,
  DEVICE_REMOVED,
}
