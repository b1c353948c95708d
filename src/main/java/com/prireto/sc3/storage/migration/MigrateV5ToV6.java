package com.prireto.sc3.storage.migration;

import com.prireto.sc3.storage.dao.DbUserDetailsDao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration v5 to v6 - add core type column to User Details
 */
public class MigrateV5ToV6 implements Migration {

	/**
	 * NOT NULL on an added column needs a default, so existing rows all get 'score'.
	 */
	@Override
	public void migrate( SQLiteDatabase db ) {
		db.execSQL("ALTER TABLE " + "USER_DETAILS" + " ADD "
				+ DbUserDetailsDao.Properties.CoreType.columnName + " TEXT NOT NULL " +
				"DEFAULT 'score'");
	}
}
