/*
 * Creates the DB_SERVER_DETAILS table, whose four text columns are all NOT NULL, and inserts a
 * single row into it only when global storage says registration is complete. The row is built as
 * one INSERT string, so each value sits between single quotes joined by "', '".
 */
package com.prireto.sc3.storage.migration;

import com.prireto.sc3.MainApplication;
import BindingUtils.StringBuilderFactory;

import com.soltavia.csg4.storage.GlobalKey;
import com.soltavia.csg4.storage.GlobalStorage;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;


public class MigrateV13ToV14 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'DB_SERVER_DETAILS' (" + //
                "'_id' INTEGER PRIMARY KEY," + //0: id
                "'API_BASE_URL' TEXT NOT NULL," + //1: apiBaseUrl
                "'VAULT_BASE_URL' TEXT NOT NULL," + //2: vaultBaseUrl
                "'SWITCH_ADDRESS' TEXT NOT NULL," + //3: switchAddress
                "'KEYSTORE_PASSWORD' TEXT NOT NULL" + //4: keystorePassword
                ");");


        // The flag is read from GlobalStorage rather than from the database; when it is false, the
        // new table is left empty.
        boolean isRegisterComplete = GlobalStorage.INSTANCE.getBoolean(GlobalKey.IS_REGISTER_COMPLETE);
        if (isRegisterComplete) {
            MainApplication.getContext();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT INTO DB_SERVER_DETAILS (API_BASE_URL, VAULT_BASE_URL, SWITCH_ADDRESS, KEYSTORE_PASSWORD) VALUES ('");
            StringBuilderFactory.appendValues("", 0, -1, builder, "', '");
            builder.append("").append("', '")
                    .append("").append("', '")
                    .append("").append("')");
            db.execSQL(builder.toString());
        }
    }
}
