/*
 * Holds one DB_USER_DETAILS row: a nullable long key, two strings, a private and a public key as
 * raw byte arrays, and a timestamp. The static block declares the six columns in that order.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;
import java.util.Date;

public class DbUserDetails implements Serializable {
    public Long id;

    public String coreVersion;
    public String coreType;
    /**
     * The constructor stores the given arrays directly, and the DAO writes them as BLOB columns.
     */
    public byte[] privateKey;
    public byte[] publicKey;

    /**
     * The DAO stores this as epoch milliseconds and calls getTime on it when binding, so it must
     * be non-null when saved.
     */
    public java.util.Date timestamp;

    // Column definitions of the DB_USER_DETAILS table.
    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_USER_DETAILS");
        new SqlProperty(1, String.class, "coreVersion", false, "CORE_VERSION", "DB_USER_DETAILS");
        new SqlProperty(2, String.class, "coreType", false, "CORE_TYPE", "DB_USER_DETAILS");
        new SqlProperty(3, byte[].class, "privateKey", false, "PRIVATE_KEY", "DB_USER_DETAILS");
        new SqlProperty(4, byte[].class, "publicKey", false, "PUBLIC_KEY", "DB_USER_DETAILS");
        new SqlProperty(5, Date.class, "timestamp", false, "TIMESTAMP", "DB_USER_DETAILS");
    }

    public DbUserDetails(Long id, String coreVersion, String coreType, byte[] privateKey, byte[] publicKey, Date timestamp) {
        this.id = id;
        this.coreVersion = coreVersion;
        this.coreType = coreType;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.timestamp = timestamp;
    }

    public DbUserDetails() {
    }
}
