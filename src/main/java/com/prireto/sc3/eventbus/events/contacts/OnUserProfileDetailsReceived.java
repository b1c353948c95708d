/*
 * Empty event class: only its type signals that user profile details arrived.
 */
package com.prireto.sc3.eventbus.events.contacts;

public class OnUserProfileDetailsReceived {
}
