/*
 * Adds a nullable BEHALF_OF_UID text column to DB_ATTACHMENT, DB_MESSAGE and DB_KEY_EXCHANGE;
 * existing rows get NULL there.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV22ToV23 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE \"DB_ATTACHMENT\" ADD COLUMN \"BEHALF_OF_UID\" TEXT NULL");
        db.execSQL("ALTER TABLE \"DB_MESSAGE\" ADD COLUMN \"BEHALF_OF_UID\" TEXT NULL");
        db.execSQL("ALTER TABLE \"DB_KEY_EXCHANGE\" ADD COLUMN \"BEHALF_OF_UID\" TEXT NULL");
    }
}
