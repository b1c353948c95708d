package com.prireto.sc3.storage.migration

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.database.CBCEncryption
import com.soltavia.csg4.services.database.DBInfoStorage
import com.soltavia.csg4.services.database.KeystoreDbStrategy
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgKeyStoreUtils
import com.google.gson.Gson
import com.prireto.sc3.MainApplication
import com.prireto.sc3.webservices.user.structs.TurnDTO
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * Responsible to migrate from "old" to "new" stack
 */
class StackMigration : KoinComponent {

    val context: Context by inject()
    val privateStorage: PrivateStorage by inject()
    val privateStorageService: PrivateStorageService by inject()
    private val globalStorage: CsgGlobalStorage by inject()

    fun turnConfigJson(): String {
        val turnConfig = TurnDTO(
            context.getString(R.string.migration_turn_hostname),
            context.getString(R.string.migration_turn_username),
            context.getString(R.string.migration_turn_password)
        )
        return Gson().toJson(turnConfig)
    }

    /**
     * Check if the stack should be migrated, i.e. migration is enabled and
     * the current API url points to the old API host
     */
    fun shouldMigrate(currentUrl: String): Boolean {
        // Both the feature flag and a host match are required; a URL with no host never matches.
        val shouldMigrateStack = context.resources.getBoolean(R.bool.should_migrate_stack)
        val migrationOldApiURl = context.getString(R.string.migration_api_old_url)
        val currentUri = Uri.parse(currentUrl)
        val oldUri = Uri.parse(migrationOldApiURl)
        // Only hosts are compared, so scheme, port and path differences are ignored.
        val sameApiSource = currentUri.host?.let {
            it == oldUri.host
        } ?: false
        return shouldMigrateStack && sameApiSource
    }

    /**
     * Migrate the database of the old stack to the new one.
     * Re-encrypts the existing database with a new password, stores its info
     * under the new API url and switches the API url to the new one.
     */
    fun migrateStack(alias: String) {
        val shouldMigrateStack = context.resources.getBoolean(R.bool.should_migrate_stack)

        val migrationOldApiURl = context.getString(R.string.migration_api_old_url)

        val newApiUrl = context.getString(R.string.api_default_url)

        // The config values above are read before this check but are used only when migration is
        // enabled.
        if (!shouldMigrateStack) {
            // Stack migration disabled
            return
        }

        val dbInfoStorage = DBInfoStorage
        // Without stored info for the old URL, or without its keystore entry, there is nothing to
        // migrate and the method leaves everything unchanged.
        val oldDbInfo = dbInfoStorage.findInfo(alias, migrationOldApiURl) ?: return

        val keyStoreUtils = CsgKeyStoreUtils
        val passwordEncryptionKey = keyStoreUtils.getSecretKeyEntry(oldDbInfo.key) ?: return

        // SQLCipher native libraries must be loaded before the database is opened.
        SQLiteDatabase.loadLibs(context)
        val passwordBytes = Base64.decode(oldDbInfo.password, Base64.DEFAULT)
        // The stored database password is itself encrypted with a keystore key and Base64 encoded.
        val dbPassword = CBCEncryption.decrypt(passwordBytes, passwordEncryptionKey.secretKey)

        val newDatabaseId = dbInfoStorage.computeId(alias, newApiUrl)

        val dbStrategy = KeystoreDbStrategy

        // Re-encrypt existing database
        val openHelper = CsgOpenHelper(MainApplication.context, oldDbInfo.uid)
        // The database keeps its old uid, so the same file is rekeyed in place rather than copied.
        val database = openHelper.getWritableDatabase(dbPassword)

        // Change the database encryption
        val password = dbStrategy.generateRandomPassword()
        // The rekey re-encrypts the whole file, and both handles are closed before the new info is
        // saved.
        val sql = "PRAGMA rekey = '$password';"
        database.execSQL(sql)
        database.close()
        openHelper.close()
        // The new password is stored under the id for the new API URL, while the old URL's entry
        // is left untouched.
        dbStrategy.saveDbInfo(newDatabaseId, password, oldDbInfo.uid)

        // The API URL is switched only after the database info is saved, so a failure earlier
        // leaves the old URL in place and shouldMigrate stays true.
        globalStorage.putString(GlobalKey.API_URL, context.getString(R.string.api_default_url))

        Timber.i("Stack migration: database migrated for ${alias}", StackMigration::class.java)
    }
}
