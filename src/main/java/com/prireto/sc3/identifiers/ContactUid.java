/*
 * Marks a Uid as belonging to a contact; it adds nothing to Uid.
 */
package com.prireto.sc3.identifiers;

public class ContactUid extends Uid
{
    public ContactUid(String uid)
    {
        super(uid);
    }
}
