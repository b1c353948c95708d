package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV46ToV47 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // Existing attachment rows get the default, since NOT NULL needs a default when adding a
        // column.
        database.execSQL("ALTER TABLE DB_ATTACHMENT ADD COLUMN LEGACY_SCORE INTEGER DEFAULT FALSE NOT NULL")
    }
}
