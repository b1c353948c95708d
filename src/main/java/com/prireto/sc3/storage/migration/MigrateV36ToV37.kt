/*
 * Copies the app-lock passcode and salt from the default shared preferences into DB_SETTING rows
 * named PIN_LOCK_CODE and PIN_LOCK_SALT.
 */
package com.prireto.sc3.storage.migration

import com.prireto.sc3.MainApplication
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import net.sqlcipher.database.SQLiteDatabase

class MigrateV36ToV37: Migration {

    val applockPasscodeKey = "APPLOCK_PASSCODE"
    val applockSaltKey = "APPLOCK_SALT"

    override fun migrate(database: SQLiteDatabase) {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

        val passcode = preferences.getString(applockPasscodeKey, null)

        // Each value is inserted only when its preference exists. A missing key reads as null and
        // adds no row, so either insert can happen without the other.
        if (passcode != null) {
            database.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('PIN_LOCK_CODE', ?)", arrayOf(passcode))
        }

        val salt = preferences.getString(applockSaltKey, null)

        if (salt != null) {
            database.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('PIN_LOCK_SALT', ?)", arrayOf(salt))
        }
    }
}
