/*
 * An export ends with either the exported file's URI or the exception that stopped it.
 */
package com.soltavia.csg4.services.attachment

import android.net.Uri

sealed class CsgExportAttachmentResult {
    class Success(val exportedFileUri: Uri) : CsgExportAttachmentResult()
    class Failure(val exception: Exception) : CsgExportAttachmentResult()
}
