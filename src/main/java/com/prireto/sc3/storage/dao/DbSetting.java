/*
 * Holds one DB_SETTING row: a nullable long key in _id plus a setting name and value, with a
 * static block declaring those three columns. The DAO binds the name unconditionally but stores a
 * null value as NULL.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbSetting implements Serializable {
    public Long id;

    public String settingName;
    public String settingValue;

    // Column definitions of the DB_SETTING table.
    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_SETTING");
        new SqlProperty(1, String.class, "settingName", false, "SETTING_NAME", "DB_SETTING");
        new SqlProperty(2, String.class, "settingValue", false, "SETTING_VALUE", "DB_SETTING");
    }

    public DbSetting(Long id, String settingName, String settingValue) {
        this.id = id;
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    public DbSetting() {
    }
}
