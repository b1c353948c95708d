package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * To migrate from database version 27 to 28
 *
 * made of
 *
 * 1. flag in contacts to disable notification for a particular contact
 */
public class MigrateV27ToV28 implements Migration {

    /**
     * Existing contacts get 1, so notifications stay on for them.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        String sql = "ALTER TABLE " + "\"DB_CONTACT\" " +
                "ADD COLUMN " + "\"NOTIFICATIONS_ENABLED\" " +
                "INTEGER DEFAULT 1";

        db.execSQL(sql);
    }
}
