/*
 * Gives one process-wide facade over a Koin-provided CsgGlobalStorage, forwarding string and
 * boolean reads and writes keyed by GlobalKey.
 */
package com.soltavia.csg4.storage

import org.koin.core.KoinComponent
import org.koin.core.inject

object GlobalStorage : KoinComponent {
    private val storageLazy: Lazy<CsgGlobalStorage> = inject()

    val storage: CsgGlobalStorage
        get() = storageLazy.value

    operator fun get(key: GlobalKey): String? {
        return storage.getString(key)
    }

    operator fun set(key: GlobalKey, value: String?) {
        storage.putString(key, value)
    }

    // Boolean

    fun getBoolean(key: GlobalKey): Boolean {
        return storage.getBoolean(key)
    }

    fun setBoolean(key: GlobalKey, value: Boolean) {
        storage.putBoolean(key, value)
    }

    /**
     * Reading storage here resolves the Koin binding when the object is first used, rather than on
     * its first read or write.
     */
    init {
        // Resolve the storage eagerly
        storage
    }
}
