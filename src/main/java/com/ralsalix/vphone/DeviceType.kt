/*
 * Platforms a device can be; create sends the ordinal of one natively.
 */
package com.ralsalix.vphone

enum class DeviceType {
  ANDROID_DEVICE,
  IOS_DEVICE,
  LINUX_DEVICE,
  MACOS_DEVICE,
  WINDOWS_DEVICE,
  SECURE_GATEWAY_DEVICE,
}
