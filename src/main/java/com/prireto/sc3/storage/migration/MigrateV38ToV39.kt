/*
 * Moves the server addresses from the newest DB_SERVER_DETAILS row into app settings and then
 * drops that table. The API URL goes to GlobalStorage, and the switch and vault addresses become
 * SWITCH_URL and VAULT_URL rows in DB_SETTING.
 */
package com.prireto.sc3.storage.migration

import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.utils.CsgValidationUtils
import net.sqlcipher.database.SQLiteDatabase

class MigrateV38ToV39: Migration {

    override fun migrate(database: SQLiteDatabase) {
        // Only the newest server-details row (highest _id) is moved into settings. If the table is
        // empty, nothing is moved and the table is only dropped.
        val serverDetailsCursor = database.rawQuery("SELECT * FROM DB_SERVER_DETAILS ORDER BY _id DESC LIMIT 1", null)

        if (!serverDetailsCursor.moveToNext()) {
            serverDetailsCursor.close()
            database.execSQL("DROP TABLE DB_SERVER_DETAILS")
            return
        }

        // The API and vault URLs pass through CsgValidationUtils.normalizeUrl; the switch address
        // is stored as read.
        val apiBaseUrl = CsgValidationUtils.normalizeUrl(serverDetailsCursor.getString(serverDetailsCursor.getColumnIndex("API_BASE_URL")))
        val switchAddress = serverDetailsCursor.getString(serverDetailsCursor.getColumnIndex("SWITCH_ADDRESS"))
        val vaultBaseUrl = CsgValidationUtils.normalizeUrl(serverDetailsCursor.getString(serverDetailsCursor.getColumnIndex("VAULT_BASE_URL")))

        serverDetailsCursor.close()

        val storage = GlobalStorage

        // The current API_URL is saved under API_URL_TYPED_BY_USER before it is replaced by the
        // server value. Swapping these two lines would copy the new URL instead of the old one.
        storage[GlobalKey.API_URL_TYPED_BY_USER] = storage[GlobalKey.API_URL]
        storage[GlobalKey.API_URL] = apiBaseUrl

        database.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('SWITCH_URL', ?)", arrayOf("$switchAddress"))
        database.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('VAULT_URL', ?)", arrayOf("$vaultBaseUrl"))
        // The table is dropped on both paths, whether or not a row was moved.
        database.execSQL("DROP TABLE DB_SERVER_DETAILS")
    }
}
