/*
 * Helpers for attachments: deciding whether an attachment can be downloaded, classifying sizes,
 * building preview thumbnails, decrypting a file into the export directory and handing it to
 * another app, and starting the in-app viewer or video player. Services are resolved through Koin
 * on first use. The methods share no mutable state and need no call order; each works only from
 * its arguments and the injected services.
 */
package com.soltavia.csg4

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.video_player.CsgVideoPlayerActivity
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.network.CsgDownloadAvailabilityStatus
import com.prireto.sc3.MainApplication
import com.prireto.sc3.activities.AttachmentViewActivity
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.utils.FileUtils
import com.prireto.sc3.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.math.ceil
import org.koin.core.KoinComponent
import org.koin.core.inject

class MediaOperations : KoinComponent {

    // region Injects
    val messagingService: MessagingService by inject()
    private val storageAgent: StorageAgent by inject()
    val contactService: ContactService by inject()
    val conversationService: ConversationService by inject()
    val sendRequestFactory: SendRequestFactory by inject()
    val attachmentService: AttachmentService by inject()
    private val connectionService: ConnectionService by inject()
    val fileOperations: FileOperations by inject()
    // endregion

    private data class Measures(var width: Int, var height: Int)

    /**
     * Checks run in a fixed order and the first failure decides the status, so an unregistered
     * account with no file size gets NOT_AVAILABLE_CONNECTION; AVAILABLE is returned only when
     * every check passes.
     */
    fun checkDownloadAvailability(attachment: CsgAttachment): CsgDownloadAvailabilityStatus {
        if (!connectionService.isAccountRegistered()) {
            return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_CONNECTION
        }
        val packageManager = MainApplication.instance.packageManager
        // Downloads are refused when the downloads provider package is disabled either by the
        // system state or by the user.
        val state = packageManager.getApplicationEnabledSetting("com.android.providers.downloads")
        if (state == COMPONENT_ENABLED_STATE_DISABLED || state == COMPONENT_ENABLED_STATE_DISABLED_USER) {
            return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_MANAGER_DISABLED
        }
        // The missing-size case must come before the free-space check, whose !! relies on the size
        // being set.
        if (attachment.fileSize == null) {
            return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_NO_FILE_SIZE
        }
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // Free space is blocks times block size in Long, e.g. 1000 available blocks of 4096 bytes
        // give 4,096,000 bytes.
        val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
        if (availableBytes < attachment.fileSize!!) {
            return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_NO_MEMORY
        }
        val uri = attachment.uri
        if (TextUtils.isEmpty(uri)) {
            return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_EMPTY_URI
        }
        val scheme = Uri.parse(uri).scheme
        // The scheme is trimmed and lowercased, so "HTTPS" passes, as does any scheme starting
        // with "http"; a URI with no scheme falls through to NOT_AVAILABLE_INVALID_SCHEME.
        if (!TextUtils.isEmpty(scheme) && scheme!!.trim().lowercase(Locale.US).startsWith("http")) {
            return CsgDownloadAvailabilityStatus.AVAILABLE
        }
        return CsgDownloadAvailabilityStatus.NOT_AVAILABLE_INVALID_SCHEME
    }

    fun isLargeFile(size: Long): Boolean {
        // Bytes are cut to whole KiB by integer division before comparing with the limit, e.g.
        // 2,097,152 bytes become 2048; zero or negative sizes are never large.
        return size > 0 && size / 1024 > fileOperations.getMaxSizeLimit()
    }

    /**
     * Images up to 1 MiB are sent as they are, without asking for a quality.
     */
    fun isBelowThreshold(size: Long): Boolean = size <= 1024 * 1024

    /**
     * The flag only picks the target length (300 px or 280 dp), not the shape. The longer side
     * gets that length and the shorter one is scaled to keep the ratio: a 600×1200 image with
     * square=true gives factor 2 and a 150×300 target. Equal sides count as horizontal and give a
     * square target.
     */
    fun createThumbnail(imageAttachment: Bitmap, square: Boolean): Bitmap {
        val THUMBNAILED_MAX_PREVIEW_SIZE = 300
        val minSize: Int = if (square) THUMBNAILED_MAX_PREVIEW_SIZE else Utils.dpToPx(280)
        val imageWidth = imageAttachment.width
        val imageHeight = imageAttachment.height
        val vertical = imageHeight > imageWidth
        val factor = (if (vertical) imageHeight else imageWidth).toFloat() / (if (vertical) imageWidth else imageHeight)
        // Rounding up keeps the short side at least 1 px, e.g. 300 / 1000 gives 1 instead of 0.
        val minimizedDimension = ceil(minSize / factor).toInt()
        val (width, height) = if (vertical) {
            Measures(minimizedDimension, minSize)
        } else {
            Measures(minSize, minimizedDimension)
        }
        return ThumbnailUtils.extractThumbnail(imageAttachment, width, height)
    }

    /**
     * Decrypt attachment and let user pick external application to open it.
     * @param item Encrypted attachment
     */
    fun shareAttachment(item: CsgAttachment, context: Context, showError: (errorMessageResource: Int) -> Unit) {
        // Any failure, including a null path, a rejected name, a decryption error or no activity
        // to start, is reported only through showError with cannot_open_file.
        try {
            val encryptedFile = File(item.path!!)

            // Create decrypted output file with unique name
            val exportDir = File(CsgPaths.exportedDir, ".").canonicalFile
            val requestedFile = File(CsgPaths.exportedDir, item.filename).canonicalFile
            if (!requestedFile.path.startsWith(exportDir.path + File.separator)) {
                throw IllegalArgumentException()
            }
            val outputFile = FileUtils.uniqueFile(requestedFile)

            // Decrypt input file
            attachmentService.decryptFile(
                encryptedFile,
                Utils.base64Decode(item.keyMaterial),
                FileOutputStream(outputFile)
            )
            val uri = fileOperations.getUriForFile(outputFile)
            val mimeType = item.mimeType

            val intent = Intent(Intent.ACTION_VIEW)
            intent
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

            context.startActivity(Intent.createChooser(intent, context.getString(R.string.file_sharing_chooser_pick_application)))
        } catch (e: Exception) {
            showError(R.string.cannot_open_file)
        }
    }

    /**
     *  Open attachment view
     * @param attachment CsgAttachment object
     */
    fun openAttachment(attachment: CsgAttachment, context: Context) {
        // Only the attachment id is passed, under "CONVERSATION_ITEM_ID"; the viewer must load the
        // attachment itself.
        context.startActivity(
            Intent(context, AttachmentViewActivity::class.java)
                .putExtra("CONVERSATION_ITEM_ID", attachment.id)
        )
    }

    /**
     * Open attachment video player
     * @param attachment CsgAttachment object
     */
    fun openVideoPlayer(attachment: CsgAttachment, context: Context) {
        // Uses the same extra key and id as openAttachment.
        context.startActivity(
            Intent(context, CsgVideoPlayerActivity::class.java)
                .putExtra("CONVERSATION_ITEM_ID", attachment.id)
        )
    }
}
