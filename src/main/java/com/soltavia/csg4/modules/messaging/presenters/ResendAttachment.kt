/*
 * Resends an attachment by building a send request from its id and type for the messaging service.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage

internal suspend fun CsgMessagingPresenter.resendAttachment(item: CsgAttachmentMessage) {
    messagingService.send(sendRequestFactory.createRequestForMessageId(item.id, item.type))
}
