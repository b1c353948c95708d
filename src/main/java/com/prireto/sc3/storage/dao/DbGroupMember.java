/*
 * Holds one DB_GROUP_MEMBER row: a member's uid, name, alias, permission and status within a
 * group. It also carries two in-memory fields that the DAO neither binds nor reads.
 * DbGroupMemberDao binds and loads the seven stored fields by ordinal, and the Integer fields let
 * NULL values round-trip.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

/**
 * Entity mapped to table DB_GROUP_MEMBER.
 */
public class DbGroupMember implements Serializable{
    /**
     * These descriptors are public, unlike those in the other entities, and match
     * DbGroupMemberDao.Properties in ordinals and column names.
     */
    public static final SqlProperty idProperty = new SqlProperty(0, Long.class, "id", true, "_id", "DB_GROUP_MEMBER");
    public static final SqlProperty groupUidProperty = new SqlProperty(1, String.class, "groupUid", false, "GROUP_UID", "DB_GROUP_MEMBER");
    public static final SqlProperty uidProperty = new SqlProperty(2, String.class, "uid", false, "UID", "DB_GROUP_MEMBER");
    public static final SqlProperty nameProperty = new SqlProperty(3, String.class, "name", false, "NAME", "DB_GROUP_MEMBER");
    public static final SqlProperty aliasProperty = new SqlProperty(4, String.class, "alias", false, "ALIAS", "DB_GROUP_MEMBER");
    public static final SqlProperty permissionProperty = new SqlProperty(5, Integer.class, "permission", false, "PERMISSION", "DB_GROUP_MEMBER");
    public static final SqlProperty memberStatusProperty = new SqlProperty(6, Integer.class, "memberStatus", false, "MEMBER_STATUS", "DB_GROUP_MEMBER");

    // In-memory only; not stored in the table
    public int position;
    // In-memory only: 0 unchanged, 1 new, 2 modified, 3 deleted
    public int rowFlags;
    public Long id;
    public String groupUid;
    public String uid;
    public String name;
    public String alias;
    /**
     * Integer rather than int, so a NULL column can be held; the DAO binds these only when they
     * are non-null.
     */
    public Integer permission;
    public Integer memberStatus;

    public DbGroupMember() {
    }

    /**
     * Parameter order is column order, which DbGroupMemberDao.readEntity relies on when it passes
     * columns offset through offset + 6; position and rowFlags keep their default 0.
     */
    public DbGroupMember(Long id, String groupUid, String uid, String name, String alias, Integer permission, Integer memberStatus) {
        this.id = id;
        this.groupUid = groupUid;
        this.uid = uid;
        this.name = name;
        this.alias = alias;
        this.permission = permission;
        this.memberStatus = memberStatus;
    }

}
