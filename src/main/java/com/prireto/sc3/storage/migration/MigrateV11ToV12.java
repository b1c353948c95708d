package com.prireto.sc3.storage.migration;

import BindingUtils.StringBuilderFactory;

import com.prireto.sc3.storage.dao.DbCallDao;

import de.greenrobot.dao.Property;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 11 to 12
 *
 * made of
 *
 * 1. add Read column to db. set it to true for existing rows.
 *
 */
public class MigrateV11ToV12 implements Migration {

// ###############
// public methods
// ###############

    @Override
    public void migrate(SQLiteDatabase database) {

        // The column name comes from the DAO property so the schema matches what the DAO reads.
        StringBuilder builder = StringBuilderFactory.create("ALTER TABLE DB_CALL ADD ");
        Property prop = DbCallDao.Properties.Read;

        // add new column, then set value
        StringBuilderFactory.executeAndStartNext(StringBuilderFactory.appendAndExecute(builder, prop.columnName, " INTEGER NOT NULL DEFAULT 0", database, "UPDATE DB_CALL SET "), prop.columnName, " = 1", database);
    }
}
