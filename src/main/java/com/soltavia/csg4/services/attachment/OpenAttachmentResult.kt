/*
 * Describes how opening an attachment ended: either the single Success object or a Failure with an
 * optional message. PermissionRequired always passes null as its message.
 */
package com.soltavia.csg4.services.attachment

sealed class OpenAttachmentResult {
    object Success : OpenAttachmentResult()

    sealed class Failure(val message: String?) : OpenAttachmentResult() {
        class PermissionRequired protected constructor() : Failure(null)
        class FileNotFound(message: String?) : Failure(message)
        class HeadsetNotPlugged(message: String?) : Failure(message)
        class FileSizeLimitExceeded(message: String?) : Failure(message)
    }
}
