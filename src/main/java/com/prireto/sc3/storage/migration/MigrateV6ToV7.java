package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration Of v6 to v7 - ad Contact Alias table
 */
public class MigrateV6ToV7 implements Migration {

	/**
	 * Creates CONTACT_ALIAS; CONTACT_ID is required for every row and NAME may be null.
	 */
	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE 'CONTACT_ALIAS' ('_id' INTEGER PRIMARY KEY " +
				",'NAME' TEXT," + "'CONTACT_ID' INTEGER NOT NULL );");
	}
}
