/*
 * Creates a file in a shared collection through MediaStore, on API 29 and later. createFile
 * validates the name and refuses it when the collection already holds an entry with that display
 * name. It then inserts a row with the name, MIME type and relative path, and stores the returned
 * content Uri. openOutputStream and delete use that stored Uri, so createFile must succeed first.
 * Before then, delete does nothing.
 */
package com.soltavia.csg4.utils.public_file

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.soltavia.csg4.utils.CsgFileUtils
import com.soltavia.csg4.utils.public_file.CsgPublicFileStrategy.PublicDirectory
import com.prireto.sc3.MainApplication
import java.io.OutputStream

class CsgPublicFileApi29StrategyImpl(
    private val directory: PublicDirectory,
    private val fileName: String,
    private val mimeType: String
) : CsgPublicFileStrategy {

    private val context: Context = MainApplication.context

    private var createdUri : Uri? = null

    override fun delete() {
        createdUri ?: return

        context.contentResolver.delete(createdUri!!, null, null)
    }

    override fun openOutputStream(): OutputStream {
        val uri = createdUri ?: throw Exception("You must call createFile first")

        return CsgFileUtils.openOutputStream(uri)
    }

    @Throws(
        CsgPublicFileStrategy.CsgFileAlreadyExistsException::class,
        CsgPublicFileStrategy.CsgInvalidFileNameException::class
    )
    override fun createFile(): Uri {
        if (fileName.contains("/") || fileName.contains("\\")) {
            throw CsgPublicFileStrategy.CsgInvalidFileNameException()
        }

        val collection = getContentUri()
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME
        )

        // The file name is passed as an argument so that quotes in it cannot break the query
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} = ?"
        // The !! throws NullPointerException if the resolver returns no cursor.
        val query = context.contentResolver.query(
            collection,
            projection,
            selection,
            arrayOf(fileName),
            null
        )!!

        // use closes the cursor once the count is read. The selection matches on display name
        // alone, so an entry with that name anywhere in the collection blocks creation, not only
        // one in this relative path.
        if (query.use { it.count } > 0) {
            throw CsgPublicFileStrategy.CsgFileAlreadyExistsException()
        }

        val values =
            ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(
            MediaStore.MediaColumns.MIME_TYPE,
            mimeType
        )
        // For IMAGES this places the entry under Pictures plus the app-name subfolder.
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            directory.relativePath
        )
        val uri = context.contentResolver.insert(getContentUri(), values)
            ?: throw Exception("URI returned by contentResolver.insert is null - remove all log filters to see log printed by ContentResolver")

        createdUri = uri

        return uri
    }

    /**
     * Maps each directory to the external content Uri of its MediaStore collection.
     * MediaStore.Downloads exists only from API 29, which matches the factory's version check.
     */
    fun getContentUri(): Uri = when(directory) {
        PublicDirectory.IMAGES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        PublicDirectory.VIDEOS -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        PublicDirectory.DOWNLOADS -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
    }
}
