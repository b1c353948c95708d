/*
 * Holds one DB_PROFILE_DOWNLOAD_META_DATA row: a nullable numeric _id key and a key-material
 * string, both declared as columns in its static block.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbProfileDownloadMetaData implements Serializable {
    /**
     * May be null before an insert; the DAO then leaves the key unbound and writes the row id
     * back.
     */
    public Long id;

    public String keyMaterial;

    // Column definitions of the DB_PROFILE_DOWNLOAD_META_DATA table.
    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_PROFILE_DOWNLOAD_META_DATA");
        new SqlProperty(1, String.class, "keyMaterial", false, "KEY_MATERIAL", "DB_PROFILE_DOWNLOAD_META_DATA");
    }

    public DbProfileDownloadMetaData(Long id, String keyMaterial) {
        this.id = id;
        this.keyMaterial = keyMaterial;
    }

    public DbProfileDownloadMetaData() {
    }
}
