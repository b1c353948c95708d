/*
 * Holds one DB_ECS_NOTIFICATION row, a Long id and a uid, as a Serializable entity whose public
 * fields DbEcsNotificationDao reads and writes directly.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

/**
 * Entity mapped to table DB_ECS_NOTIFICATION.
 */
public class DbEcsNotification  implements Serializable{
    /**
     * Same ordinals and column names as DbEcsNotificationDao.Properties, with the table name
     * added.
     */
    private static final SqlProperty idProperty = new SqlProperty(0, Long.class, "id", true, "_id", "DB_ECS_NOTIFICATION");
    private static final SqlProperty uidProperty = new SqlProperty(1, String.class, "uid", false, "UID", "DB_ECS_NOTIFICATION");

    public Long id;
    public String uid;

    public DbEcsNotification() {
    }

    public DbEcsNotification(Long id, String uid) {
        this.id = id;
        this.uid = uid;
    }

}
