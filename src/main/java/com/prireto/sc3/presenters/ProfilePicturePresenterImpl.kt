package com.prireto.sc3.presenters

import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgNameInitialLetters
import com.soltavia.csg4.api.vault.CsgAvatarListener
import com.soltavia.csg4.api.vault.CsgSendProfilePictureJob
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.utils.CsgViewUtils
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.fragments.ProfilePictureFragment
import com.prireto.sc3.groups.GroupDetailController
import com.prireto.sc3.interfaces.AccountDetailsController
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.utils.ViewUtils
import com.soundcloud.android.crop.Crop
import com.soltavia.csg4.modules.messaging.helpers.MessagingIntentCreator
import com.soltavia.csg4.services.applock.PinLock
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.conversations.requests.SendCciGatewayRequest
import com.prireto.sc3.groups.cci.requests.UpdateGroupPictureCciRequest
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.utils.FileUtils
import com.prireto.sc3.webservices.NetworkFunctions
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException

/**
 * Presenter for the profile picture screen; the avatar view is refreshed from the controller's
 * stored values as soon as it is built.
 */
class ProfilePicturePresenterImpl
constructor(val fragment: ProfilePictureFragment,
            val accountController: AccountDetailsController) {

    val contactsAgent: ContactsAgent = KoinJavaComponent.get(ContactsAgent::class.java)
    val imageOperations: ImageOperations = KoinJavaComponent.get(ImageOperations::class.java)
    val fileOperations: FileOperations = KoinJavaComponent.get(FileOperations::class.java)

    // Only a group controller yields an id; for the user's own profile this stays null and the
    // upload job gets no group.
    val groupId: String? = if (accountController is GroupDetailController) accountController.contactUid else null

    var imageFile: File? = null

    init {
        refreshAvatarView()
    }

    @Throws(IOException::class)
    fun uploadProfilePicture() {
        val attachmentService: AttachmentService = KoinJavaComponent.get(AttachmentService::class.java)
        // Throws if no crop has produced imageFile yet, so this must run only after startImageCrop
        // succeeded.
        val result = attachmentService.encryptAndStore(imageFile!!.path)!!

        // The controller's about, first-name and alias fields hold the picture's MIME type, base64
        // key material and stored path, which refreshAvatarView reads back as alias and key
        // material.
        accountController.setAvatarMimeType("image/jpeg")
        accountController.setAvatarKeyMaterial(Utils.base64Encode(result.keyMaterial))
        accountController.setAvatarPath(result.path)

        // Refresh before uploading so the new encrypted image shows locally even while the upload
        // is still running.
        refreshAvatarView()

        // The contacts agent is expected to also implement CsgAvatarListener; the cast throws if
        // it does not.
        val csgAvatarListener = KoinJavaComponent.get(ContactsAgent::class.java) as CsgAvatarListener

        if (accountController is GroupDetailController) {
            CsgSendProfilePictureJob(result.path, result.keyMaterial, csgAvatarListener, groupId).upload()
        } else {
            CsgSendProfilePictureJob(result.path, result.keyMaterial, csgAvatarListener, null).upload()
        }
    }

    fun startImageCrop(uri: Uri) {

        // size limit in KB
        val fileSizeLimit = 70000

        // Size is divided by 1024 to compare in KB, so 70000 KB is about 70 MB, matching the
        // snackbar text.
        if (fileOperations.getFileSize(uri)/1024 > fileSizeLimit) {
            ViewUtils.showSnackbar(fragment.view, R.string.this_image_is_over_70_mb_and_is_not_supported)
            return
        }

        try {
            val decodedFile = imageOperations.decodeBitmapFromUri(uri)!!
            val correctedFile = imageOperations.correctOrientation(decodedFile, uri).first
            // The temp file is both crop source and destination, so the cropped square overwrites
            // the orientation-corrected image.
            imageFile = imageOperations.saveBitmapToTempFile(correctedFile)!!

            val imageUri = Uri.fromFile(imageFile)
            val cropIntent = Crop.of(imageUri, imageUri)
                    .asSquare()
                    .getIntent(fragment.requireContext())
            fragment.startActivityForResult(cropIntent, Crop.REQUEST_CROP)
        } catch (e: Exception) {
            Logger.logException(ProfilePicturePresenterImpl::class.java, e)
            ViewUtils.showSnackbar(fragment.view, R.string.invalid_file)
        }

    }

    /** The file the camera writes a new picture into; its result (request 30) is then cropped. */
    @JvmField
    var photoFile: File? = null

    /** Opens the camera app to take a new picture into [photoFile]. */
    fun openCamera() {
        val file = imageOperations.createAttachmentFile()
        photoFile = file
        // The camera sends the app to the background, so the next lock is skipped.
        KoinJavaComponent.get(PinLock::class.java).resumePending = true
        fragment.startActivityForResult(MessagingIntentCreator().openCameraPicture(file), 30)
    }

    /**
     * Removes the picture: the stored fields are cleared and the server is told, through a group
     * picture request for a group or a profile update for the user.
     */
    fun deleteProfilePicture() {
        // All five account picture fields are cleared with empty strings before reset()
        // is called.
        accountController.setAvatarPath("")
        accountController.setAvatarAuth("")
        accountController.setAvatarUri("")
        accountController.setAvatarMimeType("")
        accountController.setAvatarKeyMaterial("")
        accountController.reset()

        val avatarFile: File = FileUtils.tmpAvatarFile()
        // The temporary avatar file is deleted only when present, then the view is
        // refreshed so the old picture does not stay visible.
        if (avatarFile.exists()) {
            avatarFile.delete()
        }
        refreshAvatarView()

        // A non-empty group id means a group picture is being cleared: an update
        // request with empty fields is stored, and it is sent through the gateway only
        // when a contact exists for that uid. Otherwise the own profile is handled via
        // contactsAgent.sendProfileUpdates().
        if (groupId != null && groupId.isNotEmpty()) {
            val uid: String = groupId
            val request =
                UpdateGroupPictureCciRequest(uid, "", "", "", "image/jpeg")
            val storageAgent: StorageAgent =
                KoinJavaComponent.get(StorageAgent::class.java)
            storageAgent.cciRequestRepository.saveUpdateGroupPictureRequest(request)
            val contact =
                KoinJavaComponent.get(StorageAgent::class.java).contactRepository.getContactByUuid(uid)
            if (contact != null) {
                val agent = KoinJavaComponent.get(ConversationsAgent::class.java)
                val gatewayRequest = SendCciGatewayRequest(
                    contact,
                    NetworkFunctions.gson,
                    request
                )
                agent.sendGatewayRequest(gatewayRequest)
            }
        } else {
            contactsAgent.sendProfileUpdates()
        }
    }

    fun refreshAvatarView() {
        val cachedImageUrl = accountController.getAvatarPath()
        val cachedImageKey = accountController.getKeyMaterial()
        val name = accountController.getDisplayName()

        // Initials are set first so the initials view still has text if the encrypted image cannot
        // be loaded.
        fragment.profileInitialView.text = CsgNameInitialLetters().initials(name)

        CsgViewUtils.loadEncryptedProfileImageIntoImageView(
            fragment.requireView(), cachedImageUrl, cachedImageKey,
            fragment.profilePictureView, fragment.profileInitialView);
    }

}
