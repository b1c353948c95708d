/*
 * Presenter for the video player screen. It loads an attachment by id, obtains a decrypted cache
 * file for it and publishes a playable Uri, along with one-shot events, through
 * CsgVideoPlayerParameters for the view to observe. Pause and resume are forwarded as events, and
 * the playback position is carried across recreation through the saved-state Bundle. Export and
 * share run the export command on the IO dispatcher inside this scope, then publish the outcome
 * from the main dispatcher. onViewCreated must succeed before either export method is called,
 * because both read the lateinit attachment.
 */
package com.soltavia.csg4.modules.video_player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.attachment.AttachmentExportCommand
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.CsgExportAttachmentResult
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import java.io.FileNotFoundException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgVideoPlayerPresenter(
    private val context: Context,
    private val attachmentId: Long,
) : CsgPresenter<CsgVideoPlayerParameters>(), CoroutineScope, KoinComponent {
    /**
     * Assigned in init rather than inline so that it combines the injected main dispatcher with
     * this presenter's job.
     */
    override val coroutineContext: CoroutineContext

    private val parameters = CsgVideoPlayerParameters()
    override fun getParameters(): CsgVideoPlayerParameters = parameters
    private val attachmentService: AttachmentService by inject()
    private val mediaOperations: MediaOperations by inject()
    private val fileOperations: FileOperations by inject()
    private val fileCleaner: FileCleaner by inject()
    private val attachmentExportCommand: AttachmentExportCommand by inject()
    /**
     * Internal so that the menu item listener can await storage permissions through this
     * presenter.
     */
    internal val permissionsService: PermissionsService by inject()

    private val dispatchers: CsgDispatchers by inject()
    /**
     * Parent of every coroutine launched from this scope, including those started by the menu
     * listener.
     */
    private val job = Job()

    init {
        coroutineContext = dispatchers.main + job
    }

    /**
     * Besides detaching the observer, this deletes temporary files, the decrypted video copy among
     * them.
     */
    override fun clearObserver() {
        super.clearObserver()
        fileCleaner.clearTemporaryFiles()
    }

    /**
     * Set only when onViewCreated loads successfully. Reading it earlier, or after a failed load,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var attachment: CsgAttachment

    override fun onPause() {
        parameters.pauseEvent.value = Unit
    }

    override fun onResume() {
        parameters.startEvent.value = Unit
    }

    override fun onRestoreState(bundle: Bundle?) {
        // A null bundle, or one without the key, restarts playback at position 0.
        parameters.playbackPosition = bundle?.getInt("PAUSED_POSITION") ?: 0
    }

    override fun onSaveState(bundle: Bundle?) {
        // With a null bundle nothing is saved, so a later restore falls back to 0.
        bundle?.putInt("PAUSED_POSITION", parameters.playbackPosition)
    }

    override fun onViewCreated() {
        try {
            // `!!` turns a missing attachment or path into an exception that the catch below
            // handles, so every load failure ends in the same error dialog.
            attachment = attachmentService.loadCsgAttachment(attachmentId)!!
            // The key material is Base64-decoded before decryption. A null result becomes
            // FileNotFoundException so that it joins the same failure path.
            val videoFile = mediaOperations.attachmentService.getDecryptedCacheFile(
                attachment.path!!,
                Utils.base64Decode(attachment.keyMaterial)
            ) ?: throw FileNotFoundException()

            // Fall back to a plain file Uri when no shareable Uri can be created
            parameters.videoUri.value = try {
                fileOperations.getUriForFile(videoFile)
            } catch (e: Exception) {
                Uri.fromFile(videoFile)
            }
        } catch (e: Exception) {
            Logger.logError(this.javaClass, "Unable to load video", e)
            showErrorMessage()
        }
    }

    private fun showErrorMessage() {
        // The dialog has an empty title and only the message.
        parameters.dialogEvent.value = CsgDialogUtils.createTextConfirmDialog(
            context = context,
            title = "",
            message = context.getString(R.string.dialog_message_unable_to_play_video)
        ) {
            // Confirming the dialog raises finishEvent, so the view can react after the user has
            // read the message.
            parameters.finishEvent.value = Unit
        }
    }

    /**
     * Saves a public copy of the video and reports the outcome as a message.
     */
    fun exportToGallery() = launch {
        // The export runs on the IO dispatcher; the code after it continues on the main
        // dispatcher.
        val result = withContext(dispatchers.io) { attachmentExportCommand.exportAttachment(attachment) }
        if (result is CsgExportAttachmentResult.Failure) {
            Logger.logError(this@CsgVideoPlayerPresenter.javaClass, "Unable to export video", result.exception)
        }
        // Any result other than Success shows the error string. Only a Failure is also logged.
        parameters.messageEvent.value = context.getString(
            if (result is CsgExportAttachmentResult.Success) R.string.exported else R.string.error_finding_attachment
        )
    }

    /**
     * Saves a public copy of the video and offers it to the apps that can receive it.
     */
    fun exportAndShare() = launch {
        when (val result = withContext(dispatchers.io) { attachmentExportCommand.exportAttachment(attachment) }) {
            is CsgExportAttachmentResult.Success -> {
                // The read-grant flag lets the receiving app open the exported Uri.
                val share = Intent(Intent.ACTION_SEND)
                    .setType(attachment.mimeType)
                    .putExtra(Intent.EXTRA_STREAM, result.exportedFileUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Sent as a pair of the chooser intent and request code 0 for the view to start.
                parameters.activityResultEvent.value = Intent.createChooser(share, null) to 0
            }
            is CsgExportAttachmentResult.Failure -> {
                Logger.logError(this@CsgVideoPlayerPresenter.javaClass, "Unable to share video", result.exception)
                parameters.messageEvent.value = context.getString(R.string.error_finding_attachment)
            }
        }
    }

    companion object
}
