/*
 * Holds one row of DB_CONTACT_KEY: a key blob with its identifier, version, timestamp and verified
 * flag, linked to a contact by contactId and searched by DbContact.findKeyByCoreIdentifier.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;
import java.util.Date;

public class DbContactKey implements Serializable {

    public Long id;

    public String coreIdentifier;

    public String coreVersion;

    /**
     * Raw bytes, stored in the KEY column as a blob.
     */
    public byte[] key;

    public Date timestamp;

    public boolean verified;

    /**
     * Id of the owning contact, matched by the query in DbContact.getKeys.
     */
    public long contactId;

    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_CONTACT_KEY");
        new SqlProperty(1, String.class, "coreIdentifier", false, "CORE_IDENTIFIER", "DB_CONTACT_KEY");
        new SqlProperty(2, String.class, "coreVersion", false, "CORE_VERSION", "DB_CONTACT_KEY");
        new SqlProperty(3, byte[].class, "key", false, "KEY", "DB_CONTACT_KEY");
        new SqlProperty(4, Date.class, "timestamp", false, "TIMESTAMP", "DB_CONTACT_KEY");
        new SqlProperty(5, boolean.class, "verified", false, "VERIFIED", "DB_CONTACT_KEY");
        new SqlProperty(6, long.class, "contactId", false, "CONTACT_ID", "DB_CONTACT_KEY");
    }

    /**
     * Full constructor that DbContactKeyDao.readEntity uses to rebuild a row.
     */
    public DbContactKey(Long id, String coreIdentifier, String coreVersion, byte[] key, Date timestamp,
	    boolean verified, long contactId) {

	this.id = id;
	this.coreIdentifier = coreIdentifier;
	this.coreVersion = coreVersion;
	this.key = key;
	this.timestamp = timestamp;
	this.verified = verified;
	this.contactId = contactId;
    }

    public DbContactKey() {

    }

    /** Links this key to the given contact by its id. */
    public void setContact(DbContact contact) {
	// Only the id is copied; unboxing a null id throws NullPointerException, so the contact must
	// already be inserted.
	synchronized (this) {
	    contactId = contact.id;
	}
    }
}
