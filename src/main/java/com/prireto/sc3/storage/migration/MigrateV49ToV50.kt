package com.prireto.sc3.storage.migration

import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.google.firebase.messaging.FirebaseMessaging

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Deletes the current FCM push token and clears the push token kept in global storage.
 */
@Suppress("ClassName")
class MigrateV49ToV50 : Migration, KoinComponent {
    private val globalStorage: CsgGlobalStorage by inject()

    override fun migrate(database: SQLiteDatabase) {
        // The token is deleted first so a new one is fetched later rather than reusing the old
        // one.
        FirebaseMessaging.getInstance().deleteToken()
        // Storing null clears the saved push token so the stale value is not sent again.
        globalStorage.putString(GlobalKey.PUSH_TOKEN, null)
    }
}
