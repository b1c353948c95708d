/*
 * Describes one group member as sent in requests and read from responses: action, alias, name,
 * permission and uid use the JSON keys shown. state is transient, so Gson neither writes nor reads
 * it; it is set to 1 by the constructors and passed through to the stored member.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;

public class GroupMember {
    @SerializedName(value="action")
    private String action;
    @SerializedName(value="alias")
    private String alias;
    @SerializedName(value="name")
    private String name;
    @SerializedName(value="permission")
    private int permission;
    public transient int state;
    @SerializedName(value="uid")
    private String uid;

    public GroupMember() {
        // Gson uses this no-argument constructor when one exists, so deserialized members also
        // start with state 1.
        this.state = 1;
    }

    /**
     * action and name stay null here, so a member built this way compares equal only to members
     * whose action is also null.
     */
    public GroupMember(String uid, String alias, int permission) {
        this();
        this.uid = uid;
        this.alias = alias;
        this.permission = permission;
    }

    public String getAction() {
        return this.action;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }

    public int getPermission() {
        return this.permission;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Compares permission, uid, alias and action; name and state are ignored, so members differing
     * only in name are equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        GroupMember groupMember = (GroupMember)object;
        if (this.permission != groupMember.permission) {
            return false;
        }
        if (this.uid != null ? !this.uid.equals(groupMember.uid) : groupMember.uid != null) {
            return false;
        }
        if (this.alias != null ? !this.alias.equals(groupMember.alias) : groupMember.alias != null) {
            return false;
        }
        if (this.action != null) {
            return this.action.equals(groupMember.action);
        }
        return groupMember.action == null;
    }

    /**
     * Permission is part of equals and hashCode, so a member held in a hash-based collection must
     * be removed before it is changed.
     */
    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Folds uid, alias, permission and action with the multiplier 31, with null counting as 0. For
     * example, nulls everywhere and permission 2 give ((0 * 31 + 0) * 31 + 2) * 31 + 0 = 62.
     */
    public int hashCode() {
        int n = this.uid != null ? this.uid.hashCode() : 0;
        n *= 31;
        n += (this.alias != null ? this.alias.hashCode() : 0);
        n = n * 31 + this.permission;
        n *= 31;
        return n + (this.action != null ? this.action.hashCode() : 0);
    }
}
