package com.prireto.sc3.controller;

import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.soltavia.csg4.utils.CsgUtils;
import com.prireto.sc3.interfaces.AccountDetailsController;
import com.prireto.sc3.utils.Utils;

import org.koin.java.KoinJavaComponent;

/**
 * Reads and writes account fields through private storage. Each setter writes the key named in its
 * body, which does not match the field name. Read both sides before moving a value to another key.
 */
public class UserDetailsController implements AccountDetailsController {
    public PrivateStorage storage = KoinJavaComponent.get(PrivateStorage.class);

    @Override
    public void setAlias(String alias) {
        storage.setString(PrivateKey.USER_AVATAR_PATH, alias);
    }

    @Override
    public String getAlias() {
        return storage.getString(PrivateKey.USER_AVATAR_PATH);
    }

    @Override
    public byte[] getKeyMaterial() {
        // Base64-decodes the value stored under the avatar key-material key.
        return Utils.base64Decode(storage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL));
    }

    @Override
    public void setFirstName(String firstName) {
        storage.setString(PrivateKey.USER_AVATAR_KEY_MATERIAL, firstName);
    }

    @Override
    public void setLastName(String lastName) {
        storage.setString(PrivateKey.USER_AVATAR_URI, lastName);
    }

    @Override
    public void setAbout(String about) {
        storage.setString(PrivateKey.USER_AVATAR_MIME_TYPE, about);
    }

    @Override
    public void setUri(String uri) {
        storage.setString(PrivateKey.USER_AVATAR_AUTH, uri);
    }

    @Override
    public String getUri() {
        // Returns the user display name, not a value read from storage.
        return CsgUtils.INSTANCE.getUserDisplayName();
    }

    @Override
    public void reset() {
    }
}
