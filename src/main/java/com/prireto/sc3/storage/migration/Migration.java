/*
 * Contract for one schema step: migrate applies its changes to the given database.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public interface Migration {
    void migrate(SQLiteDatabase sqLiteDatabase);
}
