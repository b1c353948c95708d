/*
 * Holds one row of DB_CONTACT_PROFILE_PICTURE as public fields: a contact's image bytes, key
 * material, image URIs and an auth token. The fields are filled either directly or through the
 * six-argument constructor, which DbContactProfilePictureDao.readEntity calls in column order. The
 * static block describes the six columns as SqlProperty objects with the same ordinals and column
 * names as the DAO's Properties. Only the key material and URI properties are kept in fields for
 * typed queries.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbContactProfilePicture implements Serializable {
 
    /**
     * Column properties of entity DbContactProfilePicture.
     */
    public static final SqlProperty profileImageKeyMaterialProperty;

    public static final SqlProperty profileImageUriProperty;

    public String authToken;
    public String profileImageDownloadUri;
    public Long id;
    public byte[] profileImage;
    public byte[] profileImageKeyMaterial;
    public String profileImageUri;

    static {
        // DbContactProfilePictureDao.TABLENAME is a compile-time constant string, so referring to
        // it here does not trigger initialization of the DAO class.
        new SqlProperty(0, Long.class, "id", true, "_id", DbContactProfilePictureDao.TABLENAME);
        new SqlProperty(1, byte[].class, "profileImage", false, "PROFILE_IMAGE", DbContactProfilePictureDao.TABLENAME);
        profileImageKeyMaterialProperty = new SqlProperty(2, byte[].class, "profileImageKeyMaterial", false,
                "PROFILE_IMAGE_KEY_MATERIAL", DbContactProfilePictureDao.TABLENAME);
        profileImageUriProperty = new SqlProperty(3, String.class, "profileImageUri", false,
                "PROFILE_IMAGE_URI", DbContactProfilePictureDao.TABLENAME);
        new SqlProperty(4, String.class, "profileImageDownloadUri", false, "PROFILE_IMAGE_DOWNLOAD_URI",
                DbContactProfilePictureDao.TABLENAME);
        new SqlProperty(5, String.class, "authToken", false, "AUTH_TOKEN", DbContactProfilePictureDao.TABLENAME);
    }

    public DbContactProfilePicture() {
    }

    public DbContactProfilePicture(Long id, byte[] profileImage, byte[] profileImageKeyMaterial, String profileImageUri, String profileImageDownloadUri, String authToken) {
        this.id = id;
        this.profileImage = profileImage;
        this.profileImageKeyMaterial = profileImageKeyMaterial;
        this.profileImageUri = profileImageUri;
        this.profileImageDownloadUri = profileImageDownloadUri;
        this.authToken = authToken;
    }

}
