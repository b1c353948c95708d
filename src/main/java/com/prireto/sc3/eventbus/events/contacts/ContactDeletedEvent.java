/*
 * Event carrying a deleted contact; two such events are equal when their contacts share an id, and
 * nothing else is compared.
 */
package com.prireto.sc3.eventbus.events.contacts;

import com.prireto.sc3.storage.dao.DbContact;

public class ContactDeletedEvent {
    public final DbContact contact;

    public ContactDeletedEvent(DbContact contact) {
        this.contact = contact;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContactDeletedEvent &&
                ((ContactDeletedEvent)o).contact.id.equals(contact.id);
    }
}
