/*
 * Event carrying an updated contact; two such events are equal when their contacts share an id,
 * whatever other fields changed.
 */
package com.prireto.sc3.eventbus.events.contacts;

import com.prireto.sc3.storage.dao.DbContact;

public class ContactUpdatedEvent {
    public final DbContact contact;

    public ContactUpdatedEvent(DbContact contact) {
        this.contact = contact;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContactUpdatedEvent &&
                ((ContactUpdatedEvent)o).contact.id.equals(contact.id);
    }
}
