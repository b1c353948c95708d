/*
 * Creates the DB_ENCRYPTION_KEY table, keyed by a text ID, with every column required; KEY and IV
 * hold raw blobs. IF NOT EXISTS leaves an existing table untouched.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV25ToV26 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS " + "\"DB_ENCRYPTION_KEY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                "\"FILE\" TEXT NOT NULL ," + //1
                "\"NAME\" TEXT NOT NULL ," + //2
                "\"EXTENSION\" TEXT NOT NULL ," + //3
                "\"KEY\" BLOB NOT NULL ," + //4
                "\"IV\" BLOB NOT NULL " + //5
                ");";

        db.execSQL(sql);
    }
}
