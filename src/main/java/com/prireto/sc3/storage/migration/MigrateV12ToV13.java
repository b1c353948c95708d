package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 12 to 13
 *
 * made of
 *
 * 1. add two columns for profile image encryption and download
 *
 */
public class MigrateV12ToV13 implements Migration {
    /**
     * Both columns are nullable with no default, so existing contacts get NULL in each.
     */
    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE DB_CONTACT ADD PROFILE_IMAGE_KEY_MATERIAL BLOB");
        database.execSQL("ALTER TABLE DB_CONTACT ADD PROFILE_IMAGE_DOWNLOAD_URI TEXT");
    }
}
