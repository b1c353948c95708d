/*
 * Adds a BOOLEAN column IS_VIDEO_CALL to the DB_CALL table; existing rows get NULL there.
 */
package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.KoinComponent

class MigrateV53ToV54 : Migration, KoinComponent {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE DB_CALL ADD COLUMN IS_VIDEO_CALL BOOLEAN")
    }
}
