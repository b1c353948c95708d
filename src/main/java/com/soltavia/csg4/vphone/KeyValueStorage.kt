/*
 * Stores byte values under string keys in a password-protected SQLite database from the messaging
 * library, and sends reads and writes to the VPhone configuration's DNS resolver KvStorage when
 * that database cannot be opened. The database is opened while the object is constructed, and its
 * password is kept in global storage and created on first use. An open error deletes the database
 * file and the stored password and leaves the messaging storage null. clear() does the same
 * deletion before reopening.
 */
package com.soltavia.csg4.vphone

import android.content.Context
import android.util.Base64
import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.ralsalix.messaging.Database
import com.ralsalix.messaging.DatabaseVariant
import com.ralsalix.messaging.Key
import com.ralsalix.messaging.Uid
import com.ralsalix.vphone.AnyThreadQueue
import com.ralsalix.vphone.KvStorage
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.FileUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Key-value storage backed by the lib messaging database, falling back to the DNS resolver
 * KvStorage of the VPhone configuration when that database is not available.
 */
class KeyValueStorage() : KvStorage(AnyThreadQueue.create()), KoinComponent {

    private val androidContext by inject<Context>()
    private val vPhoneConfig by inject<VPhoneConfigurationBuilder>()
    /**
     * The JvmName keeps this property's generated getter from clashing with the getGlobalStorage()
     * function below.
     */
    @get:JvmName("globalStorageDelegate") private val globalStorage by inject<CsgGlobalStorage>()
    private val randomGenerator by inject<RandomGenerator>()
    private val databaseName: String = "lib-messaging.sqlite"
    /**
     * Properties are initialized in declaration order, so the injected properties above must stay
     * declared before this line or openMessagingStorage would meet uninitialized delegates.
     */
    private var messagingStorage: com.ralsalix.messaging.KvStorage? = openMessagingStorage()

    private val fallbackStorage = vPhoneConfig.vPhoneConfiguration.dnsResolverKvStorage

    private fun getGlobalStorage() = globalStorage

    private fun openMessagingStorage(): com.ralsalix.messaging.KvStorage? {
        // The stored password is reused if present; otherwise 128 random bytes become a Base64
        // string of 172 characters, plus the line breaks that Base64.DEFAULT inserts.
        val password = getGlobalStorage().getString(GlobalKey.LIB_MESSAGING_PASSWORD) ?: Base64.encodeToString(
            randomGenerator.generateRandomBytes(128),
            Base64.DEFAULT
        )
        getGlobalStorage().putString(GlobalKey.LIB_MESSAGING_PASSWORD, password)

        val databasePath = androidContext.getDatabasePath(databaseName).path
        val database = Database.open(databasePath, password)
        val variant = database.getVariant()
        val uid = Uid.parse("")
        return when (variant) {
            DatabaseVariant.FIRSTACCESS -> database.asFirstAccessSetup(uid).kvStorage()
            DatabaseVariant.INITIALIZED -> database.asInitialized().kvStorage()
            DatabaseVariant.OPENERROR -> {
                deleteMessagingDatabase()
                Logger.log(KeyValueStorage::class.java, "Could not open lib messaging database, using in memory KvStorage")

                /**
                 * No messaging storage after an open error; get and set fall back to the
                 * DNS resolver KvStorage
                 */
                null
            }
        }
    }

    private fun deleteMessagingDatabase() {
        messagingStorage = null
        // Clearing the password makes the next open generate a new one to go with the deleted
        // file.
        getGlobalStorage().putString(GlobalKey.LIB_MESSAGING_PASSWORD, null)

        androidContext.getDatabasePath(databaseName).delete()
    }

    /** Drops the messaging storage with everything in it and opens a fresh, empty one. */
    fun clear() {
        deleteMessagingDatabase()
        messagingStorage = openMessagingStorage()
    }

    override suspend fun get(key: String): ByteArray {
        messagingStorage?.let {
            // A key missing from the messaging storage is also looked up in the fallback, not only
            // when the database is unavailable.
            it.retrieve(Key.from_str(key))?.let { value ->
                return value
            }
        }

        return fallbackStorage.get(key)
    }

    override suspend fun set(key: String, value: ByteArray) {
        messagingStorage?.store(Key.from_str(key), value) ?: fallbackStorage.set(key, value)
    }
}
