/*
 * Renames the ten original tables to DB_-prefixed names, drops the three contact indexes by their
 * old names, and recreates them on DB_CONTACT under IDX_DB_ names. migrate stores the connection
 * in the database field before anything else, because both helpers read that field.
 */
package com.prireto.sc3.storage.migration;

import BindingUtils.StringBuilderFactory;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 10 to 11
 *
 * made of
 *
 * 1. renaming tables to DB_* instead of own names
 *
 */
public class MigrateV10ToV11 implements Migration {
    public SQLiteDatabase database;

// ###############
// public methods
// ###############

    @Override
    public void migrate(SQLiteDatabase database) {
        this.database = database;

        // SQLite keeps a table's indexes across a rename, so the old IDX_CONTACT_ indexes still
        // exist at this point and are replaced below. For example, renameTable("'CALL'",
        // "'DB_CALL'") runs ALTER TABLE 'CALL' RENAME TO 'DB_CALL'.
        renameTable("'CONTACT'", "'DB_CONTACT'");
        renameTable("'CONTACT_KEY'", "'DB_CONTACT_KEY'");
        renameTable("'CONVERSATION'", "'DB_CONVERSATION'");
        renameTable("'CONVERSATION_CONTACT'", "'DB_CONVERSATION_CONTACT'");
        renameTable("'CONTACT_ALIAS'", "'DB_CONTACT_ALIAS'");
        renameTable("'CALL'", "'DB_CALL'");
        renameTable("'KEY_EXCHANGE'", "'DB_KEY_EXCHANGE'");
        renameTable("'MESSAGE'", "'DB_MESSAGE'");
        renameTable("'ATTACHMENT'", "'DB_ATTACHMENT'");
        renameTable("'USER_DETAILS'", "'DB_USER_DETAILS'");

        dropIndex("IDX_CONTACT_CONTACT_STATUS");
        dropIndex("IDX_CONTACT_UID");
        dropIndex("IDX_CONTACT_ORIGIN");

        this.database.execSQL("CREATE INDEX IDX_DB_CONTACT_UID ON DB_CONTACT (UID);");
        this.database.execSQL("CREATE INDEX IDX_DB_CONTACT_CONTACT_STATUS ON DB_CONTACT (CONTACT_STATUS);");
        this.database.execSQL("CREATE INDEX IDX_DB_CONTACT_ORIGIN ON DB_CONTACT (ORIGIN);");
    }


    public final void dropIndex(String indexName) {
        StringBuilderFactory.execSql("DROP INDEX IF EXISTS ", indexName, ";", database);
    }

    public final void renameTable(String oldName, String newName){
        database.execSQL("ALTER TABLE " + oldName + " RENAME TO " + newName);
    }
}
