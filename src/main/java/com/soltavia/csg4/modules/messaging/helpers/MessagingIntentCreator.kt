package com.soltavia.csg4.modules.messaging.helpers

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.prireto.sc3.MainApplication
import java.io.File

/**
 * Builds the intents the messaging screen launches for the camera and the gallery.
 */
class MessagingIntentCreator {

    fun openCameraPicture(file: File): Intent = cameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, file)

    fun openCameraVideo(file: File): Intent = cameraIntent(MediaStore.ACTION_VIDEO_CAPTURE, file)

    fun createGalleryIntent(): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .addCategory(Intent.CATEGORY_OPENABLE)

    /**
     * Picker for any kind of file.
     */
    fun create(): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .addCategory(Intent.CATEGORY_OPENABLE)

    // The camera app writes into the file through a content uri it is granted access to
    private fun cameraIntent(action: String, file: File): Intent {
        val context = MainApplication.context
        // The authority is the package name plus ".fileprovider", for example "a.b.fileprovider".
        // It must match the provider the manifest declares.
        val uri: Uri = FileProvider.getUriForFile(context, "%s.fileprovider".format(context.packageName), file)
        return Intent(action)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
