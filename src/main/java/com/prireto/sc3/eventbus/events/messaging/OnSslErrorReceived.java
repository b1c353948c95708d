/*
 * Event type with no fields whose constructor accepts a message string.
 */
package com.prireto.sc3.eventbus.events.messaging;

public class OnSslErrorReceived {
    public OnSslErrorReceived(String message) {
    }
}
