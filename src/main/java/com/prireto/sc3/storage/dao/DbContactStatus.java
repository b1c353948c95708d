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
}
