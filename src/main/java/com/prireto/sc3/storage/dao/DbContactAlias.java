/*
 * Holds one row of DB_CONTACT_ALIAS, a name linked to a contact through contactId, which
 * DbContactAliasDao reads and writes.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class DbContactAlias implements Serializable {

    public Long id;

    public String name;

    /**
     * Id of the owning contact, matched by the alias query in DbContact.getAliases.
     */
    public long contactId;

    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_CONTACT_ALIAS");
        new SqlProperty(1, String.class, "name", false, "NAME", "DB_CONTACT_ALIAS");
        new SqlProperty(2, long.class, "contactId", false, "CONTACT_ID", "DB_CONTACT_ALIAS");
    }

	public DbContactAlias(Long id, String name, long contactId) {
		this.id = id;
		this.name = name;
		this.contactId = contactId;
	}

	public DbContactAlias() {
	}

	/** To construct new alias with given contact and name. */
    public DbContactAlias(String name, DbContact contact) {
        this.name = name;
        // A null contact is rejected before its id is read.
        if (contact == null) {
            throw new DaoException("To-one property 'contactId' has not-null constraint; cannot set to-one to null");
        }
        // Unboxing contact.id throws NullPointerException when the contact has not been inserted
        // yet.
        synchronized (this) {
            contactId = contact.id;
        }
    }
}
