package com.prireto.sc3.storage.migration

import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV47ToV48 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // Rows with this setting name are removed outright; other settings are untouched.
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'SIP_RE_REGISTER_TIME'")

        /*
        * Removing the OCSP port setting from the database.
        * */
        database.execSQL("DELETE FROM DB_SETTING WHERE SETTING_NAME = 'OCSP_PORT'")

        // IF NOT EXISTS lets this run again without failing when the table is already present.
        database.execSQL("""
                CREATE TABLE IF NOT EXISTS "DB_KV_STORAGE" (
                    "_id" INTEGER PRIMARY KEY AUTOINCREMENT,
                    "KEY" TEXT NOT NULL UNIQUE,
                    "VALUE" BLOB
                );
            """)
    }
}
