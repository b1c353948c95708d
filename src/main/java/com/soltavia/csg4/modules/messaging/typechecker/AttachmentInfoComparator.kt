/*
 * Tests file names against an optional suffix list and MIME types against an optional prefix. Each
 * test throws IllegalStateException when its own criterion was not configured.
 */
package com.soltavia.csg4.modules.messaging.typechecker

internal class AttachmentInfoComparator(private val mimeTypePrefix: String?, private val fileExtensions: List<String>?) {
    fun matchesExtension(fileName: String): Boolean {
        val extensionList = fileExtensions ?: throw IllegalStateException("No file extension list was configured")
        for (extension in extensionList) {
            // Only the file name is lowercased, so suffixes must be lowercase: "PHOTO.JPG" matches
            // ".jpg" but not ".JPG".
            if (fileName.toLowerCase().endsWith(extension)) {
                return true
            }
        }
        return false
    }

    fun matchesMimeType(mimeType: String): Boolean {
        val prefix = mimeTypePrefix ?: throw IllegalStateException("No mimeType was configured")
        return mimeType.toLowerCase().startsWith(prefix)
    }
}
