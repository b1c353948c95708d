package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for DB_SETTING; bind positions equal property ordinal plus one.
 */
public class DbSettingDao extends CsgAbstractDao
{

	public static final String TABLENAME = "DB_SETTING";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SettingName = new Property(1, String.class, "settingName", false, "SETTING_NAME");
        public static final Property SettingValue = new Property(2, String.class, "settingValue", false, "SETTING_VALUE");
	}

    public DbSettingDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

    /** Binds the entity's values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
		DbSetting entity = (DbSetting) o;
		// Cleared so that null id or value slots do not keep values from a previous bind.
		stmt.clearBindings();
 
		Long id = entity.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// settingName has no null check and must be set before saving.
		stmt.bindString(2, entity.settingName);
		 
		String settingValue = entity.settingValue;
		// A null value is stored as NULL and read back as null in s.
		if (settingValue != null) {
			stmt.bindString(3, settingValue);
		}
	}

    /** Reads the primary key from the cursor. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

    /** Reads an entity from the cursor. */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        DbSetting entity = new DbSetting(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // settingName
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // settingValue
		);
		return entity;
	}
 
    /** Stores the row id of an inserted entity as its key. */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
		DbSetting entity = (DbSetting) o;
		entity.id = rowId;
		return rowId;
	}

    /** Returns the primary key of the entity. */
    @Override
    public Object getKey(Object o) {
		DbSetting entity = (DbSetting) o;
		return entity != null ? entity.id : null;
	}

}
