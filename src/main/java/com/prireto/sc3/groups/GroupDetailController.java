/*
 * Loads a group contact, its profile card and its picture row through the ContactRepository from
 * StorageAgent, then lets the avatar setters change that row. setAvatarKeyMaterial and
 * setAvatarPath call saveProfile at once, while setAvatarUri and reset change only the in-memory
 * row, which is written by the next saveProfile call. Mime type and auth values are accepted and
 * dropped.
 */
package com.prireto.sc3.groups;

import android.net.Uri;

import com.soltavia.csg4.services.contact.ContactService;
import com.prireto.sc3.interfaces.AccountDetailsController;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactProfileCard;
import com.prireto.sc3.storage.dao.DbContactProfilePicture;
import com.prireto.sc3.storage.repository.ContactRepository;
import com.prireto.sc3.utils.Utils;

import java.io.File;

import org.koin.java.KoinJavaComponent;

/**
 * Adapts a group contact to the account-details interface: each setter and getter here works on
 * the group's profile picture.
 */
public class GroupDetailController
implements AccountDetailsController {
    /**
     * Public and mutable; the constructor fills the three objects below once, and nothing here
     * reloads them.
     */
    public String contactUid;
    public DbContact contact;
    public DbContactProfileCard profileCard;
    public DbContactProfilePicture profilePicture;

    /**
     * A null or blank uid leaves contact, profile card and picture null, and every method but
     * getDisplayName then throws on use.
     */
    public GroupDetailController(String contactUid) {
        this.contactUid = contactUid;
        if (contactUid != null && !contactUid.trim().isEmpty()) {
            ContactRepository contactRepository = KoinJavaComponent.get(StorageAgent.class).getContactRepository();
            this.contact = contactRepository.getContactByUuid(contactUid);
            if (this.contact != null) {
                this.profileCard = contactRepository.getProfileCard(this.contact);
                this.profilePicture = contactRepository.getProfilePicture(this.contact);
            }
        }
    }

    @Override
    public void reset() {
        // Clears the URIs to empty strings and the image and key to null, in memory only; nothing
        // is saved until a later setter calls saveProfile.
        this.profilePicture.profileImage = null;
        this.profilePicture.profileImageDownloadUri = "";
        this.profilePicture.profileImageKeyMaterial = null;
        this.profilePicture.profileImageUri = "";
    }

    @Override
    public void setAvatarKeyMaterial(String keyMaterial) {
        // The key arrives as base64 text and is stored as the decoded bytes, then written together
        // with any URI set earlier.
        this.profilePicture.profileImageKeyMaterial = Utils.base64Decode(keyMaterial);
        this.saveProfile();
    }

    @Override
    public void setAvatarUri(String downloadUri) {
        // Not saved here, so a download URI set after the last setAvatarKeyMaterial or
        // setAvatarPath call stays in memory until another save.
        this.profilePicture.profileImageDownloadUri = downloadUri;
    }

    @Override
    public void setAvatarPath(String path) {
        // An empty path deletes the picture through ContactService by the contact's database id,
        // and then saveProfile still writes the in-memory row; a null path throws here.
        if (path.isEmpty()) {
            KoinJavaComponent.get(ContactService.class).deleteProfilePicture(this.contact.id);
        } else {
            this.profilePicture.profileImageUri = Uri.fromFile(new File(path)).toString();
        }
        this.saveProfile();
    }

    /**
     * Left empty, so the mime type is not kept.
     */
    @Override
    public void setAvatarMimeType(String mimeType) {
    }

    /**
     * Left empty, so the auth value is not kept.
     */
    @Override
    public void setAvatarAuth(String auth) {
    }

    @Override
    public String getAvatarPath() {
        // Returns the file URI string stored by setAvatarPath, not the raw path.
        return this.profilePicture.profileImageUri;
    }

    @Override
    public byte[] getKeyMaterial() {
        return this.profilePicture.profileImageKeyMaterial;
    }

    @Override
    public String getDisplayName() {
        boolean hasDetails = this.contact != null && this.profileCard != null && this.profilePicture != null;
        // Returns an empty string rather than throwing when the uid was blank or the contact was
        // not found.
        return hasDetails ? this.profileCard.getDisplayName() : "";
    }

    /**
     * Writes the picture row first, then stores the contact with its profile.
     */
    public final void saveProfile() {
        ContactRepository contactRepository = KoinJavaComponent.get(StorageAgent.class).getContactRepository();
        contactRepository.updateProfilePicture(this.profilePicture);
        contactRepository.saveContactWithProfile(this.contact);
    }
}
