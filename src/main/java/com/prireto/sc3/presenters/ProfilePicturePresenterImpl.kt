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
        accountController.setAbout("image/jpeg")
        accountController.setFirstName(Utils.base64Encode(result.keyMaterial))
        accountController.setAlias(result.path)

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

    fun refreshAvatarView() {
        val cachedImageUrl = accountController.getAlias()
        val cachedImageKey = accountController.getKeyMaterial()
        val name = accountController.getUri()

        // Initials are set first so the initials view still has text if the encrypted image cannot
        // be loaded.
        fragment.profileInitialView.text = CsgNameInitialLetters().initials(name)

        CsgViewUtils.loadEncryptedProfileImageIntoImageView(
            fragment.requireView(), cachedImageUrl, cachedImageKey,
            fragment.profilePictureView, fragment.profileInitialView);
    }

}
