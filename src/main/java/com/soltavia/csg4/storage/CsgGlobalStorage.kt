/*
 * Key-value settings store over a private SharedPreferences file, keyed by GlobalKey names and
 * falling back to each key's default value. Construction runs two one-time migrations in order:
 * first it copies settings from the older preference files, then it encrypts any plaintext values
 * of keys flagged encrypted. Each migration is guarded by a boolean flag kept in the same
 * preferences. All values travel as strings, with booleans and longs parsed from them. Encrypted
 * keys hold Base64 ciphertext produced by CsgGlobalStorageEncryption.
 */
package com.soltavia.csg4.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.soltavia.csg4.services.database.CBCEncryption
import com.soltavia.csg4.storage.GlobalKey.*
import com.soltavia.csg4.storage.migration.GlobalStorageMigration
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Global key-value storage backed by shared preferences.
 * Values of keys marked as encrypted are stored encrypted.
 */
class CsgGlobalStorage : KoinComponent {

    private val context: Context by inject()
    private val encryption = CsgGlobalStorageEncryption()

    private val prefs: SharedPreferences =
        context.getSharedPreferences("com.soltavia.csg4.storage.GlobalStorage", Context.MODE_PRIVATE)

    /**
     * Must stay below encryption and prefs, because Kotlin runs property initializers and init
     * blocks in declaration order and both migrations use them.
     */
    init {
        // getBoolean applies !! to getString, so this flag key must resolve to a non-null string.
        if (!getBoolean(GLOBAL_SETTINGS_MIGRATION_COMPLETE)) {
            // MIGRATION FROM OLD SETTINGS APP
            val oldApp = PreferenceManager.getDefaultSharedPreferences(context)
            val cfg = context.getSharedPreferences(
                "com.prireto.sc3.GlobalSettings",
                Context.MODE_PRIVATE
            )

            // Registration counts as complete when the old app stored any user UID.
            GlobalStorageMigration.saveBoolean(
                prefs,
                IS_REGISTER_COMPLETE,
                oldApp.getString("key.user.UID", null) != null
            )
            GlobalStorageMigration.saveString(
                prefs,
                USER_DEVICES,
                oldApp.getString("key.user.DEVICES", "")
            )
            GlobalStorageMigration.saveString(
                prefs,
                NOTIFICATION_CHANNEL_ID,
                oldApp.getString("NOTIFICATION_CHANNEL_ID", null)
            )
            GlobalStorageMigration.saveBoolean(
                prefs,
                ASK_BATTERY_OPTIMIZATION,
                oldApp.getBoolean("key.app.IGNORE_BATTERY_OPTIMIZATION", true)
            )
            // Inverted: a dialog already seen in the old app is not shown again.
            GlobalStorageMigration.saveBoolean(
                prefs,
                SHOW_ROOT_DETECTION_DIALOG,
                !oldApp.getBoolean("key.app.ROOT_DETECTION_DIALOG_SEEN", false)
            )
            GlobalStorageMigration.saveString(
                prefs,
                API_URL,
                cfg.getString("API_URL", null)
            )
            GlobalStorageMigration.saveString(
                prefs,
                USERNAME,
                cfg.getString("USERNAME", null)
            )
            GlobalStorageMigration.saveString(
                prefs,
                DB_INFO,
                cfg.getString("DB_INFO", null)
            )
            // The old config kept booleans as text; toBoolean gives true only for "true" ignoring
            // case, so any other text becomes false.
            GlobalStorageMigration.saveBoolean(
                prefs,
                SIGNED_ANOTHER_DEVICE,
                cfg.getString("SIGNED_ANOTHER_DEVICE", "false")!!.toBoolean()
            )
            GlobalStorageMigration.saveBoolean(
                prefs,
                LICENSE_EXPIRED,
                cfg.getString("LICENSE_EXPIRED", "false")!!.toBoolean()
            )
            GlobalStorageMigration.saveBoolean(
                prefs,
                RATIONALE_DIALOG,
                cfg.getString("RATIONALE_DIALOG", "true")!!.toBoolean()
            )
            GlobalStorageMigration.saveBoolean(
                prefs,
                EULA_ACCEPTED,
                cfg.getString("EULA_ACCEPTED", "false")!!.toBoolean()
            )

            // Only the old config file is cleared below; the old default preferences stay as they
            // were.
            GlobalStorageMigration.saveBoolean(prefs, GLOBAL_SETTINGS_MIGRATION_COMPLETE, true)
            // Clean old prefs
            cfg.edit().clear().apply()
        }

        // Runs after the first migration, so values copied from the old files get encrypted too.
        if (!getBoolean(SENSITIVE_DATA_ENCRYPTED)) {
            GlobalKey.values().forEach {
                if (it.encrypted) {
                    // Read through prefs directly, because getString would try to decrypt a value
                    // that is still plaintext.
                    val value = prefs.getString(it.toString(), it.defaultValue)
                    GlobalStorageMigration.saveString(
                        prefs,
                        it,
                        value?.let { valueToEncrypt ->
                            encryption.encrypt(valueToEncrypt)
                        })
                }
            }
            GlobalStorageMigration.saveBoolean(prefs, SENSITIVE_DATA_ENCRYPTED, true)
        }
    }

    fun getString(key: GlobalKey): String? {
        val value = prefs.getString(key.toString(), key.defaultValue)
        return value?.let {
            if (key.encrypted) {
                val encryptionKey = encryption.getEncryptionKey()
                // Decodes Base64 with flags 0, matching the flags used when encrypting.
                return CBCEncryption.decrypt(android.util.Base64.decode(value, 0), encryptionKey)
            }
            return value
        }
    }

    /**
     * Only a string equal to "true" ignoring case gives true; a null value throws at !!.
     */
    fun getBoolean(key: GlobalKey): Boolean = getString(key)!!.toBoolean()

    /**
     * Parsed as unsigned, then reinterpreted: "18446744073709551615" returns -1, and a minus sign
     * or non-digits throw NumberFormatException.
     */
    fun getLong(key: GlobalKey): Long = getString(key)!!.toULong().toLong()

    fun putString(key: GlobalKey, value: String?) {
        // Null, empty or whitespace-only values (characters up to space) remove the key instead,
        // so later reads fall back to the key's default.
        if (value == null || value.trim { it <= ' ' }.isEmpty()) {
            if (prefs.contains(key.toString())) {
                prefs.edit().remove(key.toString()).apply()
            }
            return
        }

        val values = setValues(key, value)
        prefs.edit().putString(
            key.toString(),
            values
        ).apply()
    }

    /**
     * Stored as "true" or "false" text, which getBoolean parses back.
     */
    fun putBoolean(key: GlobalKey, value: Boolean) = putString(key, "$value")

    /**
     * Encrypted keys get freshly encrypted Base64 text; other keys are stored unchanged.
     */
    private fun setValues(key: GlobalKey, values: String): String =
        if (key.encrypted) encryption.encrypt(values)
        else values
}
