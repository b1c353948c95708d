/*
 * Holds one DB_ECS_REQUEST row as public fields that DbEcsRequestDao reads and writes. A full
 * constructor builds rows loaded from the database, and a short one builds new requests. The short
 * constructor sets only version, requestId and action, leaving id and the five group fields null,
 * which the DAO leaves unbound and so stores as NULL.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

/**
 * Entity mapped to table DB_ECS_REQUEST.
 */
public class DbEcsRequest implements Serializable{
    /**
     * These descriptors mirror DbEcsRequestDao.Properties, with the same ordinals 0 to 8 and
     * column names plus the table name.
     */
    private static final SqlProperty idProperty = new SqlProperty(0, Long.class, "id", true, "_id", "DB_ECS_REQUEST");
    private static final SqlProperty versionProperty = new SqlProperty(1, int.class, "version", false, "VERSION", "DB_ECS_REQUEST");
    private static final SqlProperty requestIdProperty = new SqlProperty(2, String.class, "requestId", false, "REQUEST_ID", "DB_ECS_REQUEST");
    private static final SqlProperty actionProperty = new SqlProperty(3, String.class, "action", false, "ACTION", "DB_ECS_REQUEST");
    private static final SqlProperty groupUidProperty = new SqlProperty(4, String.class, "groupUid", false, "GROUP_UID", "DB_ECS_REQUEST");
    private static final SqlProperty groupAccessibilityProperty = new SqlProperty(5, String.class, "groupAccessibility", false, "GROUP_ACCESSIBILITY", "DB_ECS_REQUEST");
    private static final SqlProperty groupNameProperty = new SqlProperty(6, String.class, "groupName", false, "GROUP_NAME", "DB_ECS_REQUEST");
    private static final SqlProperty membersProperty = new SqlProperty(7, String.class, "members", false, "MEMBERS", "DB_ECS_REQUEST");
    private static final SqlProperty groupDirectionProperty = new SqlProperty(8, String.class, "groupDirection", false, "GROUP_DIRECTION", "DB_ECS_REQUEST");

    /**
     * Null until updateKeyAfterInsert assigns the row id after an insert.
     */
    public Long id;
    public int version;
    public String requestId;
    /**
     * requestId and action are bound by the DAO without a null check, so they are expected to be
     * set; the group fields after them may be null.
     */
    public String action;
    public String groupUid;
    public String groupAccessibility;
    public String groupName;
    public String members;
    public String groupDirection;

    public DbEcsRequest() {
    }

    /**
     * Argument order follows the column ordinals, which DbEcsRequestDao.readEntity relies on when
     * it passes cursor columns offset through offset + 8.
     */
    public DbEcsRequest(Long id, int version, String requestId, String action, String groupUid, String groupAccessibility, String groupName, String members, String groupDirection) {
        this.id = id;
        this.version = version;
        this.requestId = requestId;
        this.action = action;
        this.groupUid = groupUid;
        this.groupAccessibility = groupAccessibility;
        this.groupName = groupName;
        this.members = members;
        this.groupDirection = groupDirection;
    }

    /**
     * Builds a request not yet stored: id stays null, so the insert leaves the key parameter NULL.
     */
    public DbEcsRequest(int version, String requestId, String action) {
        this.version = version;
        this.requestId = requestId;
        this.action = action;
    }
}
