package com.soltavia.csg4.services.attachment

import android.content.Intent
import android.net.Uri
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Unified attachment processing service.
 */
class AttachmentProcessor : KoinComponent {

    private val fileOperations: Lazy<FileOperations> = inject()
    private val mediaOperations: Lazy<MediaOperations> = inject()
    private val privateStorage: Lazy<PrivateStorage> = inject()

    fun getFileOperations(): FileOperations = fileOperations.value

    /**
     * Process an incoming intent's data URI and clip data URIs.
     * Returns simple display-ready items.
     */
    fun processIntent(intent: Intent): Result {
        val items = mutableListOf<ItemResult>()

        // Handle single URI
        intent.data?.let { uri ->
            items.add(classifyItem(uri))
        }

        // Handle multiple URIs
        intent.clipData?.let { clipData ->
            for (i in 0 until clipData.itemCount) {
                val clipDataItem = clipData.getItemAt(i)
                clipDataItem.uri?.let { items.add(classifyItem(it)) }
            }
        }

        return Result(items)
    }

    /**
     * Process a single URI.
     * A null URI gives an empty result.
     */
    fun processUri(uri: Uri?): Result {
        if (uri == null) return Result(emptyList())
        return Result(listOf(classifyItem(uri)))
    }

    /**
     * Simple classification logic.
     * Just checks what type of file it is and if it needs resizing.
     */
    fun classifyItem(uri: Uri): ItemResult {
        // Lowercasing with a fixed locale lets "IMAGE/PNG" match the "image/" prefix on every
        // device.
        val mimeType = getFileOperations().getMimeType(uri).lowercase(Locale.US)
        val isImage = mimeType.startsWith("image/")

        val sizeInBytes = getFileOperations().getFileSize(uri)
        val belowThreshold = mediaOperations.value.isBelowThreshold(sizeInBytes)
        val existingQuality = privateStorage.value.getString(PrivateKey.IMAGE_QUALITY)

        // This check comes before the type checks, so a zero or negative size fails even for
        // non-images; size, threshold and quality are still all queried first.
        if (sizeInBytes <= 0L) {
            return ItemResult.Failed
        }

        // Non-image files don't need a quality choice
        if (!isImage) {
            return ItemResult.ReadyToSend(uri)
        }

        // Below threshold, no need to resize
        if (belowThreshold) {
            return ItemResult.ReadyToSend(uri)
        }

        // Check if quality preference already set
        if (existingQuality != null) {
            return ItemResult.ReadyToSend(uri)
        }

        // Large image, no quality yet -> need to ask user
        return ItemResult.NeedToShowQualityDialog(uri, sizeInBytes)
    }

    /**
     * Result of processing - just a list of simple item states.
     */
    data class Result(
        val results: List<ItemResult>
    )

    /**
     * State of a single attachment item.
     */
    sealed class ItemResult {
        /** Can be sent as is. */
        data class ReadyToSend(val uri: Uri) : ItemResult()

        /** Large image needs quality selection before sending. */
        data class NeedToShowQualityDialog(
            val uri: Uri,
            val originalSizeInBytes: Long
        ) : ItemResult()

        /** File size could not be determined. */
        object Failed : ItemResult()
    }
}
