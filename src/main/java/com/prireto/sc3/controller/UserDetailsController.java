/*
 * Implements AccountDetailsController by mapping each avatar property to its own PrivateStorage
 * key, resolved from Koin when the instance is built. The display name comes from CsgUtils
 * instead, and reset does nothing.
 */
package com.prireto.sc3.controller;

import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.soltavia.csg4.utils.CsgUtils;
import com.prireto.sc3.interfaces.AccountDetailsController;
import com.prireto.sc3.utils.Utils;

import org.koin.java.KoinJavaComponent;

/**
 * Reads and writes the account's profile picture through private storage.
 */
public class UserDetailsController implements AccountDetailsController {
    public PrivateStorage storage = KoinJavaComponent.get(PrivateStorage.class);

    @Override
    public void setAvatarPath(String path) {
        // Each setter overwrites the previous value under its key without checking the input.
        storage.setString(PrivateKey.USER_AVATAR_PATH, path);
    }

    @Override
    public String getAvatarPath() {
        return storage.getString(PrivateKey.USER_AVATAR_PATH);
    }

    @Override
    public byte[] getKeyMaterial() {
        // Key material is stored as text by setAvatarKeyMaterial, which does no encoding itself.
        // It is base64-decoded only here, so callers must store base64 text.
        return Utils.base64Decode(storage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL));
    }

    @Override
    public void setAvatarKeyMaterial(String keyMaterial) {
        storage.setString(PrivateKey.USER_AVATAR_KEY_MATERIAL, keyMaterial);
    }

    @Override
    public void setAvatarUri(String downloadUri) {
        storage.setString(PrivateKey.USER_AVATAR_URI, downloadUri);
    }

    @Override
    public void setAvatarMimeType(String mimeType) {
        storage.setString(PrivateKey.USER_AVATAR_MIME_TYPE, mimeType);
    }

    @Override
    public void setAvatarAuth(String auth) {
        storage.setString(PrivateKey.USER_AVATAR_AUTH, auth);
    }

    @Override
    public String getDisplayName() {
        return CsgUtils.INSTANCE.getUserDisplayName();
    }

    @Override
    public void reset() {
    }
}
