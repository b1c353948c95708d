/*
 * Opens and closes the app's single SQLCipher database and keeps the greenDAO master and session
 * for it. openWithAlias finds the stored entry for an alias and URL, then lets KeystoreDbStrategy
 * decrypt the password and call open.
 */
package com.soltavia.csg4.services.database

import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.dao.DaoMaster
import com.prireto.sc3.storage.dao.DaoSession
import com.prireto.sc3.storage.migration.CsgOpenHelper
import de.greenrobot.dao.identityscope.IdentityScopeType
import net.sqlcipher.database.SQLiteDatabase

object DBManager {
    var initialized = false
    var openHelper: CsgOpenHelper? = null
    var daoMaster: DaoMaster? = null
    var daoSession: DaoSession? = null
    /**
     * Exposes the private open as a function value so that KeystoreDbStrategy can call it.
     */
    val openCallback = ::open

    private fun open(dbName: String, password: String) {
        SQLiteDatabase.loadLibs(MainApplication.context)

        openHelper = CsgOpenHelper(MainApplication.context, dbName)

        daoMaster = DaoMaster(openHelper!!.getWritableDatabase(password))
        daoSession = daoMaster!!.newSession(IdentityScopeType.Session)
        // This is set last, so it stays false if any earlier step throws.
        initialized = true
    }

    fun close() {
        try {
            daoMaster?.database?.close()
            openHelper?.close()
            daoSession?.database?.close()
        } catch (e: Exception) {
            Logger.logException(DBManager::class.java, e)
        } finally {
            // All fields are reset even when a close call throws, so a failed close still leaves
            // the manager uninitialized.
            initialized = false
            openHelper = null
            daoMaster = null
            daoSession = null
        }
    }

    fun openWithAlias(alias: String, value: String): Boolean {
        val dbInfo = DBInfoStorage.findInfo(alias, value) ?: return false
        // Returns false when no entry matches or its keystore key is missing.
        return KeystoreDbStrategy.unlockWith(openCallback, dbInfo)
    }
}
