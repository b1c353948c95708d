/*
 * Keeps per-user settings in an in-memory map backed by PrivateStorageService, loading every
 * PrivateKey once at construction, after the migration runs. Reads come from the map and fall back
 * to resource, configuration or enum defaults. Writes update both the map and the service. Both
 * paths throw while CsgDbManager reports the database uninitialised. Each instance has its own
 * map, so a write through one instance is not seen in another's reads.
 */
package com.soltavia.csg4.storage

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.database.CsgDbManager
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.migration.PrivateStorageMigration
import org.koin.core.KoinComponent
import org.koin.core.inject

class PrivateStorage : KoinComponent {
    private val dbManagerLazy: Lazy<CsgDbManager> = inject()
    private val storageServiceLazy: Lazy<PrivateStorageService> = inject()

    private val cache = mutableMapOf<PrivateKey, String?>()

    private val defaultValues = CsgPrivateStorageDefaultValues()

    init {
        // Migration runs first so that the cache is filled from migrated rows.
        PrivateStorageMigration().runMigration()
        PrivateKey.values().forEach { key ->
            val data = getStorageService().getData(key.name)
            // A missing row stores key.defaultValue, which may be null and then triggers the
            // fallback in get.
            cache[key] = if (data == null) key.defaultValue else data.settingValue
        }
    }

    operator fun get(key: PrivateKey): String? {
        if (!dbManagerLazy.value.isInitialized) {
            throw RuntimeException("Tried to use PrivateStorage with database closed")
        }

        // Only a null cached value reaches the fallback. For USER_ABOUT with nothing saved, it
        // returns the contact_status string, and boolean resources become "true" or "false"
        // through the final toString().
        return cache[key]
            ?: (with(defaultValues) {
                     when (key) {
                        PrivateKey.USER_ABOUT -> context.getString(R.string.contact_status)
                        PrivateKey.STATUS_ICON -> context.resources.getBoolean(R.bool.show_status_indicator_default).toString()
                        PrivateKey.CALL_STATS_ENABLED -> context.resources.getBoolean(R.bool.call_stats_default_enabled)
                        PrivateKey.CALL_RATING_ENABLED -> context.resources.getBoolean(R.bool.call_rating_default_enabled)
                        PrivateKey.SIP_RE_REGISTER_TIME -> vphoneConfiguration.value.accountConfiguration.getSipReRegisterTime()
                        PrivateKey.SRTP_KEEP_ALIVE -> vphoneConfiguration.value.accountConfiguration.isSrtpKaEnabled()
                        else -> {
                            key.defaultValue
                        }
                    }
                }
            )?.toString()
    }

    /**
     * toBoolean is true only for "true", ignoring case; a null value throws.
     */
    fun getBoolean(key: PrivateKey): Boolean = get(key)!!.toBoolean()

    fun getInt(key: PrivateKey): Int = get(key)!!.toInt()

    private fun getStorageService() = storageServiceLazy.value

    fun getRequiredString(key: PrivateKey) = get(key)!!

    fun getString(key: PrivateKey): String? = get(key)

    fun getString2(key: PrivateKey): String? = get(key)

    fun getBoolean2(key: PrivateKey): Boolean = getBoolean(key)

    fun setString(key: PrivateKey, value: String?) {
        if (!dbManagerLazy.value.isInitialized) {
            throw RuntimeException("Tried to use PrivateStorage with database closed")
        }

        // The trim drops every character up to and including space, so a value of only spaces or
        // control characters counts as blank and is deleted.
        if (value == null || value.trim { it <= ' ' }.isEmpty()) {
            cache.remove(key)
            getStorageService().deleteData(key.name)
        } else {
            cache[key] = value
            getStorageService().saveData(key.name, value)
        }
    }

    fun setBoolean(key: PrivateKey, value: Boolean) {
        setString(key, value.toString())
    }

    fun setInt(key: PrivateKey, value: Int) {
        setString(key, value.toString())
    }

    fun setValue(key: PrivateKey, value: String) = setString(key, value)
}
