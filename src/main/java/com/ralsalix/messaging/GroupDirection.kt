/*
 * Enumerates the direction options a group can take, in declaration order.
 */
package com.ralsalix.messaging

enum class GroupDirection {
  NONE,
  TWOWAY,
  ONEWAY
}
