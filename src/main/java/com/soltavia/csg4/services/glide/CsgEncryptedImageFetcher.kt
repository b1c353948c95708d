/*
 * Glide fetcher that turns a CsgEncryptedImage into a readable stream. It resolves the stored path
 * as a URI to a local file, has the attachment service decrypt that file into memory with the key
 * material, and hands the plaintext bytes to Glide's callback. Results are reported as local data,
 * and cleanup closes the stream kept from the last load.
 */
package com.soltavia.csg4.services.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.soltavia.csg4.services.attachment.AttachmentService
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.URI

class CsgEncryptedImageFetcher(
    private val image: CsgEncryptedImage,
) : DataFetcher<InputStream>, KoinComponent {
    private val attachmentService: AttachmentService by inject()
    private var inputStream: InputStream? = null

    override fun cleanup() {
        inputStream?.close()
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val keyMaterial = image.keyMaterial
        val path = image.path

        // If either field is missing there is nothing to decrypt, so the load fails before the
        // file system is touched.
        if (keyMaterial == null || path == null) {
            callback.onLoadFailed(Exception())
            return
        }

        val uri = URI.create(path)

        val file = File(uri.path)

        val os = ByteArrayOutputStream()
        try {
            attachmentService.decryptFile(file, keyMaterial, os)

            val bytes = os.toByteArray()

            inputStream = ByteArrayInputStream(bytes)
            callback.onDataReady(ByteArrayInputStream(bytes))
        } catch (e: Exception) {
            callback.onLoadFailed(Exception())
        }
    }

    override fun cancel() {
        // Unused
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }
}
