/*
 * Contract for creating a named public file, then writing to it or removing it, along with its
 * error types and target folders.
 */
package com.soltavia.csg4.utils.public_file

import android.net.Uri
import android.os.Environment
import com.cellcrypt.federal.R
import com.prireto.sc3.MainApplication
import java.io.IOException
import java.io.OutputStream

interface CsgPublicFileStrategy {
    class CsgFileAlreadyExistsException : Exception()
    class CsgInvalidFileNameException : Exception()

    @Throws(CsgFileAlreadyExistsException::class, CsgInvalidFileNameException::class, IOException::class)
    fun createFile(): Uri
    fun openOutputStream(): OutputStream
    fun delete()

    /**
     * Each relativePath is built once, when the enum is first used. It reads the app name from
     * MainApplication.context, so that context must already be set by then.
     */
    enum class PublicDirectory(
        val relativePath: String
    ) {
        IMAGES(
            "${Environment.DIRECTORY_PICTURES}/${MainApplication.context.getString(R.string.app_name)}"
        ),
        VIDEOS(
            "${Environment.DIRECTORY_MOVIES}/${MainApplication.context.getString(R.string.app_name)}"
        ),
        DOWNLOADS(
            "${Environment.DIRECTORY_DOWNLOADS}"
        ),
    }
}
