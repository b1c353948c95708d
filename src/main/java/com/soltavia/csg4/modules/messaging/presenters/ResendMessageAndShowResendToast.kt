/*
 * Resends a text message by building a send request from its message id and type for the messaging
 * service.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO

internal suspend fun CsgMessagingPresenter.resendMessageAndShowResendToast(item: CsgTextMessageDTO) {
    messagingService.send(sendRequestFactory.createRequestForMessageId(item.messageId, item.type))
}
