package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent

/**
 * Removing KV storage
 * */
@Suppress("ClassName")
class MigrateV51ToV52 : Migration, KoinComponent {
    override fun migrate(database: SQLiteDatabase) {
        // IF EXISTS keeps this from failing when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS DB_KV_STORAGE")
    }
}
