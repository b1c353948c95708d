package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV44ToV45 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        // The STUN enabled setting is set to true if we have the STUN servers set for the device.
        val cursor = database.rawQuery("SELECT _id FROM DB_SETTING WHERE SETTING_NAME = 'STUN_SERVERS'", null)
        // The setting is added only when a STUN_SERVERS row exists; otherwise nothing is inserted.
        if (cursor.count > 0) {
            database.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('STUN_ENABLED', 'true')")
        }
        // The cursor is closed after the check so it is not left open.
        cursor.close()
    }
}
