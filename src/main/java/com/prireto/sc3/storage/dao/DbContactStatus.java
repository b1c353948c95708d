package com.prireto.sc3.storage.dao;

/**
 * Helpers that test single flags of a contact status value.
 */
public class DbContactStatus {

    public static boolean hasFlag40(int flags) {
        // Each helper tests one bit; for example flags 0x44 gives true for 0x40 and 4, false for
        // the others.
        return (flags & 0x40) != 0;
    }

    public static boolean hasFlag4(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean hasFlag2(int flags) {
        return (flags & 2) != 0;
    }

    public static boolean hasFlag20(int flags) {
        return (flags & 0x20) != 0;
    }

    public static boolean hasFlag80(int flags) {
        return (flags & 0x80) != 0;
    }

    public static boolean hasFlag10(int flags) {
        return (flags & 0x10) != 0;
    }

    /** Bit 0x80: the contact is not in the user's list, e.g. a group member met in a group. */
    public static boolean isNotContact(int flags) {
        return (flags & 0x80) != 0;
    }

    /** Bit 0x100, the one ContactService reads as deleted. */
    public static boolean isRemoved(int flags) {
        return (flags & 0x100) != 0;
    }

    /** Bit 8, which also keeps a contact out of the gateway (Gateway.isEligibleContact). */
    public static boolean isFederated(int flags) {
        return (flags & 8) != 0;
    }
}
