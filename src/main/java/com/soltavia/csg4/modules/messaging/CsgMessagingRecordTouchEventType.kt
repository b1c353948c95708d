/*
 * Enumerates the three kinds of record touch event: press, move, release.
 */
package com.soltavia.csg4.modules.messaging

enum class CsgMessagingRecordTouchEventType {
    PRESS,
    MOVE,
    RELEASE
}
