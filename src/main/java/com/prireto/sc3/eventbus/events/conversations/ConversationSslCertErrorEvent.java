/*
 * Event reporting an SSL certificate error for a host, holding the host name and the error raised.
 */
package com.prireto.sc3.eventbus.events.conversations;

public class ConversationSslCertErrorEvent {

    public final String host;
    public final Throwable error;

    public ConversationSslCertErrorEvent(String host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    /**
     * Throwable does not override equals, so two events match only when they share the same error
     * object as well as an equal host; a null host or error on the other event throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ConversationSslCertErrorEvent) {
            ConversationSslCertErrorEvent event = (ConversationSslCertErrorEvent)o;

            if (event.host.equals(host) && event.error.equals(error)) {
                return true;
            }
        }

        return false;
    }
}
