/*
 * Writes string and boolean values into the given SharedPreferences under a GlobalKey, each in its
 * own edit that is applied asynchronously.
 */
package com.soltavia.csg4.storage.migration

import android.content.SharedPreferences
import com.soltavia.csg4.storage.CsgGlobalStorageEncryption
import com.soltavia.csg4.storage.GlobalKey

object GlobalStorageMigration {
   private val encryption = CsgGlobalStorageEncryption()

   fun saveString(preferences: SharedPreferences, key: GlobalKey, value: String?) {
      preferences.edit().putString(key.toString(), value).apply()
   }

   fun saveBoolean(preferences: SharedPreferences, key: GlobalKey, value: Boolean) {
      // Booleans are stored as the text "true" or "false", so readers must use getString, not
      // getBoolean.
      preferences.edit().putString(key.name, value.toString()).apply()
   }
}
