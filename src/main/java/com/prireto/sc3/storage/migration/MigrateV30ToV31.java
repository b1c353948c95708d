package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * To migrate from database version 30 to 31
 *
 * made of
 *
 * 1. column in attachment table for voice note duration
 */
public class MigrateV30ToV31 implements Migration {
    /**
     * NOT NULL needs a default in SQLite when adding a column, so existing attachments get 0.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        // add below column in attachment table
        db.execSQL("ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"VOICE_NOTE_DURATION\" " +
                "INTEGER NOT NULL DEFAULT 0 ");

    }
}
