/*
 * Date separator item whose derived fields come only from timestampCreated.
 */
package com.soltavia.csg4.services.messaging.dto

import java.util.Date

data class CsgDateTagDTO(
    override val timestampCreated: Date,
    override val timestampSent: Date
) : CsgConversationItem {
    override val timeMillis: Long = timestampCreated.time
    /**
     * Tags created in the same millisecond share an id.
     */
    override val id: Long = timeMillis
}
