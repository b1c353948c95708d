package com.soltavia.csg4.services.attachment

import android.webkit.MimeTypeMap
import com.cellcrypt.federal.R
import java.util.Locale

/**
 * The icon a generic file is shown with: a plain file when its extension names a known type, a
 * file with a question mark otherwise.
 */
enum class CsgGenericFileType(val fileMimeTypeImage: Int) {
    KNOWN(R.drawable.ic_file_solid),
    UNKNOWN(R.drawable.ic_file_solid_question);

    companion object {
        fun fromFileName(fileName: String?): CsgGenericFileType {
            val extension = fileName?.substringAfterLast('.', "")?.lowercase(Locale.US)
            return if (!extension.isNullOrEmpty() && MimeTypeMap.getSingleton().hasExtension(extension)) KNOWN else UNKNOWN
        }
    }
}
