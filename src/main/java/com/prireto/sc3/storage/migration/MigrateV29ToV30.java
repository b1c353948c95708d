package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * To migrate from database version 29 to 30
 *
 * made of
 *
 * 1. addition of archiver columns to message, attachment and key-exchange item table
 */
public class MigrateV29ToV30 implements Migration {
    /**
     * Adds archiver columns. Existing rows get NULL for text fields and -1 for the timestamp.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        // add below columns in attachment table
        db.execSQL("ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"ARCHIVER_RECIPIENT\" " +
                "TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"ARCHIVER_TIMESTAMP\" " +
                "INTEGER DEFAULT -1");
        db.execSQL("ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"ARCHIVER_ATTACHMENT_URI\" " +
                "TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE " + "\"DB_ATTACHMENT\" " +
                "ADD COLUMN " + "\"ARCHIVER_MESSAGE_TYPE\" " +
                "TEXT DEFAULT NULL");

        // add below columns in message table
        db.execSQL("ALTER TABLE " + "\"DB_MESSAGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_RECIPIENT\" " +
                "TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE " + "\"DB_MESSAGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_TIMESTAMP\" " +
                "INTEGER DEFAULT -1");
        // Messages get no ARCHIVER_ATTACHMENT_URI column; only attachments have one.
        db.execSQL("ALTER TABLE " + "\"DB_MESSAGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_MESSAGE_TYPE\" " +
                "TEXT DEFAULT NULL");

        // add below columns in key exchange table
        db.execSQL("ALTER TABLE " + "\"DB_KEY_EXCHANGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_RECIPIENT\" " +
                "TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE " + "\"DB_KEY_EXCHANGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_TIMESTAMP\" " +
                "INTEGER DEFAULT -1");
        db.execSQL("ALTER TABLE " + "\"DB_KEY_EXCHANGE\" " +
                "ADD COLUMN " + "\"ARCHIVER_MESSAGE_TYPE\" " +
                "TEXT DEFAULT NULL");

    }
}
