/*
 * Orders messages by creation timestamp, oldest first, so copied text follows creation order.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.messaging.dto.CsgMessage

internal class MessagingSelectionPresenterOnCopyClickComparator : Comparator<CsgMessage> {
    override fun compare(first: CsgMessage, second: CsgMessage): Int = compareValues(first.timestampCreated, second.timestampCreated)
}
