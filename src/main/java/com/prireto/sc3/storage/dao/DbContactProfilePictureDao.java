/*
 * Maps DbContactProfilePicture entities to the DB_CONTACT_PROFILE_PICTURE table. The Properties
 * ordinals, the 1-based parameters of bindValues and the 0-based cursor offsets of readEntity
 * share one column order, so the three must change together. bindValues null-checks every field,
 * the key included, and binds only non-null ones. readEntity turns NULL back into null, and
 * updateKeyAfterInsert stores the row id SQLite assigned into the entity after an insert.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

public class DbContactProfilePictureDao extends CsgAbstractDao<DbContactProfilePicture, Long> {
    /**
     * Properties of entity DbContactProfilePicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals and column names match the SqlProperty definitions in
         * DbContactProfilePicture, so a change to one must be made in the other.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProfileImage = new Property(1, byte[].class, "profileImage", false, "PROFILE_IMAGE");
        public final static Property ProfileImageKeyMaterial = new Property(2, byte[].class, "profileImageKeyMaterial", false, "PROFILE_IMAGE_KEY_MATERIAL");
        public final static Property ProfileImageUri = new Property(3, String.class, "profileImageUri", false, "PROFILE_IMAGE_URI");
        public final static Property ProfileImageDownloadUri = new Property(4, String.class, "profileImageDownloadUri", false, "PROFILE_IMAGE_DOWNLOAD_URI");
        public final static Property AuthToken = new Property(5, String.class, "authToken", false, "AUTH_TOKEN");
    }


    public DbContactProfilePictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Defines the underlying database table.
     */
    public static final String TABLENAME = "DB_CONTACT_PROFILE_PICTURE";


    @Override
    public void bindValues(SQLiteStatement stmt, DbContactProfilePicture entity) {
        // Cleared first because otherwise the reused statement would keep, for example, a previous
        // entity's image in parameter 2 when this entity's profileImage is null.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        byte[] profileImage = entity.profileImage;
        if (profileImage != null) {
            // The image and key material are bound as BLOBs and read back with getBlob, so they
            // are stored as raw bytes with no text encoding.
            stmt.bindBlob(2, profileImage);
        }

        byte[] profileImageKeyMaterial = entity.profileImageKeyMaterial;
        if (profileImageKeyMaterial != null) {
            stmt.bindBlob(3, profileImageKeyMaterial);
        }

        String profileImageUri = entity.profileImageUri;
        if (profileImageUri != null) {
            stmt.bindString(4, profileImageUri);
        }

        String profileImageDownloadUri = entity.profileImageDownloadUri;
        if (profileImageDownloadUri != null) {
            stmt.bindString(5, profileImageDownloadUri);
        }

        String authToken = entity.authToken;
        if (authToken != null) {
            stmt.bindString(6, authToken);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DbContactProfilePicture entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public DbContactProfilePicture readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 5 feed the constructor arguments in order. A NULL in any
        // column, the id included, gives a null field.
        DbContactProfilePicture entity = new DbContactProfilePicture(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // profileImage
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // profileImageKeyMaterial
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profileImageUri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profileImageDownloadUri
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // authToken
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DbContactProfilePicture entity, long rowId) {
        // Gives the in-memory entity the key of the row just inserted; for example, rowId 7 sets
        // id to 7.
        entity.id = rowId;
        return rowId;
    }
}
