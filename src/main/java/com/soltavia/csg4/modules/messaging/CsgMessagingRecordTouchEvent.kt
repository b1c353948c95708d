/*
 * Pairs a record touch event type with one of three locations.
 */
package com.soltavia.csg4.modules.messaging

data class CsgMessagingRecordTouchEvent(
    val type: CsgMessagingRecordTouchEventType,
    val location: CsgMessagingRecordTouchEventLocation
)
