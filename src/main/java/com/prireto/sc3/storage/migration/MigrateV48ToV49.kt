package com.prireto.sc3.storage.migration

import com.prireto.sc3.utils.Utils

import net.sqlcipher.database.SQLiteDatabase

/**
 * Removes any `RINGTONE_ID` and `MESSAGE_TONE_ID` settings whose value starts with the
 * app's resource base path.
 * */
@Suppress("ClassName")
class MigrateV48ToV49 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // The base path is put straight into the LIKE pattern, so only values beginning with it
        // are deleted.
        val baseUri = Utils.getResourceBaseUri()
        // The trailing percent sign matches any suffix after the base path.
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'MESSAGE_TONE_ID' AND SETTING_VALUE LIKE '$baseUri%'")
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'RINGTONE_ID' AND SETTING_VALUE LIKE '$baseUri%'")
    }
}
