/*
 * Lists archiver message kinds, with lowercase toString output and a lenient parser that falls
 * back to NONE.
 */
package com.prireto.sc3.enums;

public enum ArchiverMessageType {
    NONE,
    MESSAGE_INCOMING,
    MESSAGE_OUTGOING,
    ATTACHMENT_INCOMING,
    ATTACHMENT_OUTGOING,
    CALL_INCOMING,
    CALL_OUTGOING;

    /**
     * The input is uppercased but not trimmed, so "call_incoming" maps to CALL_INCOMING, while "
     * call_incoming " or null, blank or unknown text yields NONE.
     */
    public static ArchiverMessageType fromString(String type) {
        try {
            if (type == null || type.trim().isEmpty()) {
                return NONE;
            }

            return valueOf(type.toUpperCase());
        } catch (Exception e) {
            return NONE;
        }
    }

    @Override
    public String toString() {
        return super.toString().trim().toLowerCase();
    }
}
