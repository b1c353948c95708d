/*
 * Enumerates the three areas a record touch event can fall in.
 */
package com.soltavia.csg4.modules.messaging

enum class CsgMessagingRecordTouchEventLocation {
    RECORD_AREA,
    CANCEL_AREA,
    LOCK_AREA
}
