/*
 * Creates the DB_PBX_EXTENSION table keyed by a text ID; IF NOT EXISTS lets the statement pass
 * when the table is already there.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 24 to 25
 *
 * made of
 *
 * 1. create DB_PBX_EXTENSION table
 */
public class MigrateV24ToV25 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS " + "\"DB_PBX_EXTENSION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                "\"PBX_ALIAS\" TEXT NOT NULL ," + //1
                "\"PBX_UID\" TEXT NOT NULL ," + //2
                "\"NAME\" TEXT NOT NULL ," + //3
                "\"EXTENSION\" TEXT NOT NULL " + //4
                ");";

        db.execSQL(sql);

        // Of the migrations shown, only this one marks the transaction as successful after its
        // statement.
        db.setTransactionSuccessful();
    }
}
