package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 18 to 19
 *
 * made of
 *
 * 1. add "EXPORTED_URI" column to DB_ATTACHMENT table which stores the exported attachment's file URI
 *
 */
public class MigrateV18ToV19 implements Migration {

    /**
     * Nullable with no default, so existing attachments start with no exported URI.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE DB_ATTACHMENT ADD COLUMN EXPORTED_URI TEXT NULL");
    }
}
