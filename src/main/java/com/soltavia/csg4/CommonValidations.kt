/*
 * Runs the checks made before a call is received, answered or placed, and before an attachment is
 * downloaded or opened. Each refusal is turned into a result that carries a user-facing message.
 * The services are resolved lazily from Koin the first time they are used. Answering and placing
 * calls both end with requestCallPermissions and use permissionDeniedMessage for its failure, so
 * the permission prompt appears only after every earlier check has passed. The attachment checks
 * turn download availability, file existence, the headset setting and file size into result types.
 */
package com.soltavia.csg4

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.attachment.OpenAttachmentResult
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.network.CsgDownloadAvailabilityStatus
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.StringProvider
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.rtstack.GSMCallService
import com.prireto.sc3.rtstack.GSMCallState
import java.io.File
import org.koin.core.KoinComponent
import org.koin.core.inject

class CommonValidations : KoinComponent {
    val connectionService: ConnectionService by inject()
    val permissionsService: PermissionsService by inject()
    val mediaOperations: MediaOperations by inject()
    val fileOperations: FileOperations by inject()
    private val stringProvider: StringProvider by inject()
    val callService: CallService by inject()
    val gsmCallService: GSMCallService by inject()
    val userDetails: UserDetails by inject()
    /**
     * Used to reach KeyguardManager and, in validateOpenAttachment, to read one error string
     * directly rather than through stringProvider.
     */
    val context: Context by inject()
    val headsetReceiver: HeadsetReceiver by inject()


    /**
     * The error is an empty string whenever canStartCall is true.
     */
    data class CanStartCallValidationResult(val canStartCall: Boolean, val error: String)
    /**
     * The error defaults to empty, so a successful result needs only the flag.
     */
    data class DownloadAttachmentResult(val canDownloadAttachment: Boolean, val error: String = "")

    /**
     * canReceiveIncomingCall returns only Success or Busy. Busy is a singleton, while
     * ContactUnavailable is a class with a new instance per creation, so callers must match it by
     * type.
     */
    sealed class CsgCanReceiveIncomingCallResult {
        object Success : CsgCanReceiveIncomingCallResult()
        sealed class Failure : CsgCanReceiveIncomingCallResult() {
            class ContactUnavailable : Failure()
            object Busy : Failure()
        }
    }

    /** An incoming call is taken unless another call is already going on, or calls are rejected while the device is locked and it is. */
    fun canReceiveIncomingCall(): CsgCanReceiveIncomingCallResult =
        if (callService.hasCurrentCall() || userDetails.isEnabled(UserDetailsKey.REJECT_CALLS_WHEN_LOCKED) &&
            context.getSystemService(KeyguardManager::class.java).isKeyguardLocked) CsgCanReceiveIncomingCallResult.Failure.Busy
        else CsgCanReceiveIncomingCallResult.Success

    /**
     * A null call means the call has already ended. For a live call, only the permissions are
     * checked, and this suspends until the permission request is answered.
     */
    suspend fun canAnswerIncomingCall(call: CsgCall?): CanStartCallValidationResult {
        if (call == null) {
            val error = stringProvider.getString(R.string.call_is_no_longer_active)
            return CanStartCallValidationResult(false, error)
        }

        // A video call also needs the camera, which changes both the request and the denial text.
        val isVideoCall = call.isVideoCall
        if (!requestCallPermissions(isVideoCall)) {
            val error = permissionDeniedMessage(isVideoCall)
            return CanStartCallValidationResult(false, error)
        }

        return CanStartCallValidationResult(true, "")
    }

    /**
     * Only AVAILABLE lets the download start; a missing connection has its own message and every
     * other reason the general one.
     */
    fun validateDownloadAttachment(attachment: CsgAttachment): DownloadAttachmentResult =
        when (mediaOperations.checkDownloadAvailability(attachment)) {
            CsgDownloadAvailabilityStatus.AVAILABLE -> DownloadAttachmentResult(true)
            CsgDownloadAvailabilityStatus.NOT_AVAILABLE_CONNECTION ->
                DownloadAttachmentResult(false, stringProvider.getString(R.string.no_network_connection))
            else -> DownloadAttachmentResult(false, stringProvider.getString(R.string.file_cannot_be_downloaded))
        }

    /**
     * The checks run in order: existence, then the headset rule, then size. The first failure is
     * returned.
     */
    fun validateOpenAttachment(attachment: CsgAttachment): OpenAttachmentResult {
        if (!fileOperations.fileExists(attachment.path)) {
            val error = stringProvider.getString(R.string.file_not_found)
            return OpenAttachmentResult.Failure.FileNotFound(error)
        }

        // A video is refused when the setting forcing wired headphones is on and no headset is
        // plugged in. Any other attachment type, or a plugged headset, passes.
        val isVideo = attachment.attachmentType == MessageType.VIDEO
        val isPlugged = headsetReceiver.isPlugged
        if (
            isVideo &&
            userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES) &&
            !isPlugged
        ) {
            val error = context.getString(R.string.force_wired_headphones_is_enabled_error_message)
            return OpenAttachmentResult.Failure.HeadsetNotPlugged(error)
        }

        // The size comes from the first valid source: the recorded size, then the length of the
        // file at the path, then the size looked up through the URI. With none of them valid it
        // falls back to 0.
        val fileSize = when {
            attachment.isFileSizeValid() -> attachment.fileSize!!
            attachment.isFilePathValid() -> File(attachment.path!!).length()
            attachment.isFileUriValid() -> mediaOperations.fileOperations.getFileSize(Uri.parse(attachment.uri!!))
            else -> 0L
        }

        if (mediaOperations.isLargeFile(fileSize)) {
            // Unlike the other failures, this one carries an empty message.
            return OpenAttachmentResult.Failure.FileSizeLimitExceeded("")
        }

        return OpenAttachmentResult.Success
    }

    /**
     * The first failing check decides the error. Registration, current calls, GSM state and
     * contact rules are checked before permissions, so the user is prompted only when nothing else
     * blocks the call.
     */
    suspend fun canStartOutgoingCall(contact: CsgContact, isVideoCall: Boolean): CanStartCallValidationResult {
        if (!connectionService.isAccountRegistered()) {
            val error = stringProvider.getString(R.string.network_error)
            return CanStartCallValidationResult(false, error)
        }

        if (callService.currentCall != null) {
            val error = stringProvider.getString(R.string.already_in_call)
            return CanStartCallValidationResult(false, error)
        }

        // Only an active or ringing GSM call blocks the call. Any other GSM state passes.
        val callState = gsmCallService.callState
        if (callState == GSMCallState.IN_CALL || callState == GSMCallState.RINGING) {
            val error = stringProvider.getString(R.string.in_gsm_call)
            return CanStartCallValidationResult(false, error)
        }

        if (!contact.isVisible) {
            val error = stringProvider.getString(R.string.inactive_group_description)
            return CanStartCallValidationResult(false, error)
        }

        // The contact's mode is compared with the mode value of ONE_WAY_GROUP.
        if (contact.mode == GroupDirectionEnum.ONE_WAY_GROUP.mode) {
            val error = stringProvider.getString(R.string.one_way_group_call)
            return CanStartCallValidationResult(false, error)
        }

        if (contact.isVerified) {
            val error = stringProvider.getString(R.string.contact_restricted_description)
            return CanStartCallValidationResult(false, error)
        }

        if (!requestCallPermissions(isVideoCall)) {
            val error = permissionDeniedMessage(isVideoCall)
            return CanStartCallValidationResult(false, error)
        }

        return CanStartCallValidationResult(true, "")
    }

    fun permissionDeniedMessage(isVideoCall: Boolean): String {
        val messageRes = if (isVideoCall) {
            R.string.permission_denied_camera_mic
        } else {
            R.string.permission_denied_microphone
        }
        // The permission-specific text is inserted into the general denial template. For example,
        // a video call puts the camera-and-microphone string into it, and a voice call puts the
        // microphone string.
        return String.format(stringProvider.getString(R.string.permission_denied_message), stringProvider.getString(messageRes))
    }

    /**
     * The microphone is always requested, and the camera is added for video. The result is
     * whatever awaitPermissions reports once it resumes.
     */
    suspend fun requestCallPermissions(isVideoCall: Boolean): Boolean {
        val permissions = if (isVideoCall) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }

        return permissionsService.awaitPermissions(
            permissions
        )
    }
}
