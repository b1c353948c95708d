/*
 * Picks a public folder for the file and keeps the created file in createdFile, which
 * openOutputStream and delete both rely on, so createFile has to run first. Images and videos are
 * placed under the public directory for their type, with an app-name subfolder. Downloads go to
 * the Downloads folder at the external storage root. The media scanner is then asked to index the
 * new, still empty, file under the given MIME type.
 */
package com.soltavia.csg4.utils.public_file

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.CsgFileUtils
import com.soltavia.csg4.utils.public_file.CsgPublicFileStrategy.PublicDirectory
import com.prireto.sc3.MainApplication
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Implémentation basée sur File et MediaScannerConnection, utilisée avant l'API 29
 */
class CsgPublicFileApi28StrategyImpl(
    private val directory: PublicDirectory,
    private val fileName: String,
    private val mimeType: String
) : CsgPublicFileStrategy {

    private val context: Context = MainApplication.context

    private var createdFile: File? = null

    override fun delete() {
        // Before createFile has run this does nothing, and the Boolean returned by File.delete is
        // ignored, so a failed delete goes unreported.
        createdFile?.delete() ?: return
    }

    override fun openOutputStream(): OutputStream {
        val file = createdFile ?: throw Exception("You must call createFile first")

        val uri = Uri.fromFile(file)
        return CsgFileUtils.openOutputStream(uri)
    }

    @Throws(
        CsgPublicFileStrategy.CsgFileAlreadyExistsException::class,
        CsgPublicFileStrategy.CsgInvalidFileNameException::class,
        IOException::class
    )
    override fun createFile(): Uri {
        val path =
        when(directory) {
            PublicDirectory.IMAGES, PublicDirectory.VIDEOS -> {
                File(
                    Environment.getExternalStoragePublicDirectory(directory.relativePath),
                    context.getString(R.string.app_name)
                ).apply {
                    // The result of mkdirs is ignored; if the folder could not be made,
                    // createNewFile below fails with IOException.
                    mkdirs()
                }.path
            }
            PublicDirectory.DOWNLOADS -> {
                File(
                    Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DOWNLOADS
                ).apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }.path
            }
        }

        createdFile = File(path, fileName)

        // A name with either separator could point outside the chosen folder, so it is refused.
        if (fileName.contains("/") || fileName.contains("\\")) {
            throw CsgPublicFileStrategy.CsgInvalidFileNameException()
        } else if (createdFile!!.exists()) {
            throw CsgPublicFileStrategy.CsgFileAlreadyExistsException()
        }
        // The false result from createNewFile, returned when the file appeared after the exists
        // check, is not checked.
        createdFile!!.createNewFile()

        // With a null callback, nothing is told when the scan completes.
        MediaScannerConnection.scanFile(context, arrayOf(createdFile.toString()), arrayOf(mimeType), null)

        // The result is a file-scheme Uri, unlike the content Uri returned on API 29 and later.
        return Uri.fromFile(createdFile)
    }
}
