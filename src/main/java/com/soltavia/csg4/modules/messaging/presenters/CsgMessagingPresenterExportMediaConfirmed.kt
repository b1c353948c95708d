/*
 * Shares a confirmed attachment through mediaOperations; failures come back as resource ids to
 * CsgMessagingPresenterExportMediaError.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.attachment.CsgAttachment

fun CsgMessagingPresenter.exportMediaConfirmed(attachment: CsgAttachment) {
    mediaOperations.shareAttachment(attachment, context, CsgMessagingPresenterExportMediaError(this))
}
