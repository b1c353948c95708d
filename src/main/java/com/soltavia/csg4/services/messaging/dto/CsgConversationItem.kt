/*
 * Common shape for list items: an id, two timestamps and a millisecond time.
 */
package com.soltavia.csg4.services.messaging.dto

import java.util.Date

interface CsgConversationItem {
    val id: Long
    val timestampCreated: Date
    val timestampSent: Date
    val timeMillis: Long
}
