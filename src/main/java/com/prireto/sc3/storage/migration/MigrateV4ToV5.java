/*
 * Creates the USER_DETAILS table, which holds a core version string, private and public key blobs
 * and an integer timestamp, all required.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration Of v4 to v5 - USER_DETAILS table
 */

public class MigrateV4ToV5 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE 'USER_DETAILS' ('_id' INTEGER PRIMARY KEY ,'CORE_VERSION' TEXT NOT NULL ,'PRIVATE_KEY' BLOB NOT NULL ,'PUBLIC_KEY' BLOB NOT NULL ,'TIMESTAMP' INTEGER NOT NULL );");
	}
}
