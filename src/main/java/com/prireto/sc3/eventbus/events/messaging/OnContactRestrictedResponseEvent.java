/*
 * Event object that holds one contact id string in a public, mutable field set at construction.
 */
package com.prireto.sc3.eventbus.events.messaging;

public class OnContactRestrictedResponseEvent {

    public String contactId;

    public OnContactRestrictedResponseEvent (String contactId) {
        this.contactId = contactId;
    }
}
