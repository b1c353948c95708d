package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV45ToV46 : Migration {
    /**
     * This overwrites any STUN_ENABLED value, including the one added in the previous migration.
     */
    override fun migrate(database: SQLiteDatabase) {
        // Set this to false
        database.execSQL("UPDATE DB_SETTING SET SETTING_VALUE = 'false' WHERE SETTING_NAME = 'STUN_ENABLED'")
    }
}
