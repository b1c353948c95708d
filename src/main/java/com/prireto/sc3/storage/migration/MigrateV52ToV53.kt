package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent

/**
 * This migration requires changes to the call table.
 * */
@Suppress("ClassName")
class MigrateV52ToV53 : Migration, KoinComponent {
    override fun migrate(database: SQLiteDatabase) {
        // Add a new column to store the call duration
        database.execSQL("ALTER TABLE DB_CALL ADD COLUMN DURATION INTEGER")

        // calculate the call duration for the existent calls
        database.execSQL("UPDATE DB_CALL SET DURATION = (TIMESTAMP_ENDED - TIMESTAMP_STARTED) / 1000 WHERE TIMESTAMP_ENDED IS NOT NULL AND TIMESTAMP_STARTED IS NOT NULL")
    }
}
