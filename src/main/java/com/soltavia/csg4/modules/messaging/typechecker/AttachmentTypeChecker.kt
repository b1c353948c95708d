/*
 * Contract for one attachment category: a name and MIME-type test paired with the message type it
 * yields.
 */
package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType

internal interface AttachmentTypeChecker {
    fun matches(fileName: String, mimeType: String): Boolean
    fun getMessageType(): MessageType
}
