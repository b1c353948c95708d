/*
 * Picks the Uid subtype for an identifier string from its length alone, falling back to the plain
 * Uid type for any length that is not recognised.
 */
package com.prireto.sc3.factories;

import com.prireto.sc3.identifiers.ContactUid;
import com.prireto.sc3.identifiers.GroupUid;
import com.prireto.sc3.identifiers.Uid;

public class UidFactory {

    // The uid type is derived from its length
    public static Uid create(String uid) {
        Uid uidInstance;
        // Example: a 24-character string gives a ContactUid, a 36-character string gives a
        // GroupUid, and a 10-character string gives a plain Uid; a null argument throws
        // NullPointerException here.
        switch (uid.length()) {
            case 24:
                uidInstance = new ContactUid(uid);
                break;
            case 36:
                uidInstance = new GroupUid(uid);
                break;
            default:
                uidInstance = new Uid(uid);
                break;
        }
        return uidInstance;
    }
}
