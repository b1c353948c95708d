/*
 * Extends CsgMessage with an attachment status, an isLegacyScore flag and a nullable, replaceable
 * progress stream.
 */
package com.soltavia.csg4.services.messaging.dto

import androidx.lifecycle.LiveData
import com.prireto.sc3.storage.dao.DbAttachmentStatus

interface CsgAttachmentMessage : CsgMessage {
    val attachmentStatus: DbAttachmentStatus
    val isLegacyScore: Boolean

    var progress: LiveData<Long>?
}
