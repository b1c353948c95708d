/*
 * Marks a Uid as belonging to a group; it adds nothing to Uid.
 */
package com.prireto.sc3.identifiers;

public class GroupUid extends Uid
{
    public GroupUid(String uid)
    {
        super(uid);
    }
}
