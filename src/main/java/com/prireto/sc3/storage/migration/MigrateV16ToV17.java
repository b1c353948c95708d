/*
 * Creates DB_PROFILE_DOWNLOAD_META_DATA with an integer key and required key-material text; no
 * rows are copied in, so it starts empty.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV16ToV17 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DB_PROFILE_DOWNLOAD_META_DATA (" +             //
                "'_id' INTEGER PRIMARY KEY ," +                                 //0: id
                "'KEY_MATERIAL' TEXT NOT NULL" +                                //1: Key material
                ");");
    }
}
