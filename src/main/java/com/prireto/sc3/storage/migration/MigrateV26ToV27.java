package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * To migrate from database version 26 to 27
 *
 * made of
 *
 * 1. add ALREADY_ARCHIVED flag in attachment for flagging already archived attachments
 */
public class MigrateV26ToV27 implements Migration {

    /**
     * Existing attachments get 0, meaning not yet archived.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        String sql = "ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"ALREADY_ARCHIVED\" " +
                "INTEGER DEFAULT 0";

        db.execSQL(sql);
    }
}
