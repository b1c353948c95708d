package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * To migrate from database version 28 to 29
 *
 * made of
 *
 * 1. flag in ecs request to set group direction
 * 2. contact direction column in contacts
 */
public class MigrateV28ToV29 implements Migration {
    /**
     * Existing requests and contacts default to '2-way'.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE " + "\"DB_ECS_REQUEST\" " +
                "ADD COLUMN " + "\"GROUP_DIRECTION\" " +
                "TEXT DEFAULT '2-way'");

        db.execSQL("ALTER TABLE " + "\"DB_CONTACT\" " +
                "ADD COLUMN " + "\"CONTACT_DIRECTION\" " +
                "TEXT DEFAULT '2-way'");
    }
}
