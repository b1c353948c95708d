/*
 * Holds one DB_ENCRYPTION_KEY row: a String id that is the primary key, the file, name and
 * extension strings, and two byte arrays stored as blobs. DbEncryptionKeyDao reads and writes the
 * public fields directly. The id must be set by the caller, because
 * DbEncryptionKeyDao.updateKeyAfterInsert returns it without assigning one.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

/**
 * Entity mapped to table DB_ENCRYPTION_KEY.
 */
public class DbEncryptionKey  implements Serializable{
    /**
     * The key column is ID rather than _id as in the other tables, and it holds a String rather
     * than a Long.
     */
    private static final SqlProperty idProperty = new SqlProperty(0, String.class, "id", true, "ID", "DB_ENCRYPTION_KEY");
    private static final SqlProperty fileProperty = new SqlProperty(1, String.class, "file", false, "FILE", "DB_ENCRYPTION_KEY");
    private static final SqlProperty nameProperty = new SqlProperty(2, String.class, "name", false, "NAME", "DB_ENCRYPTION_KEY");
    private static final SqlProperty extensionProperty = new SqlProperty(3, String.class, "extension", false, "EXTENSION", "DB_ENCRYPTION_KEY");
    private static final SqlProperty keyProperty = new SqlProperty(4, byte[].class, "key", false, "KEY", "DB_ENCRYPTION_KEY");
    private static final SqlProperty ivProperty = new SqlProperty(5, byte[].class, "iv", false, "IV", "DB_ENCRYPTION_KEY");

    public String id;
    public String file;
    public String name;
    public String extension;
    /**
     * key and iv are the byte arrays the DAO hands to bindBlob; the constructor stores the
     * references it is given.
     */
    public byte[] key ;
    public byte[] iv;

    public DbEncryptionKey() {
    }

    public DbEncryptionKey(String id, String file, String name, String extension, byte[] key, byte[] iv) {
        this.id = id;
        this.file = file;
        this.name = name;
        this.extension = extension;
        this.key = key;
        this.iv = iv;
    }
}
