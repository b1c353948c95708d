package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent

/**
 * Removes tone settings whose value is 'default'.
 * */
@Suppress("ClassName")
class MigrateV50ToV51 : Migration, KoinComponent {
    override fun migrate(database: SQLiteDatabase) {
        // LIKE without wildcards matches 'default' only, ignoring case for ASCII letters in
        // SQLite.
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'MESSAGE_TONE_ID' AND SETTING_VALUE LIKE 'default'")
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'RINGTONE_ID' AND SETTING_VALUE LIKE 'default'")
    }
}
