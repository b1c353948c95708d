/*
 * Stores database passwords encrypted with Android Keystore keys and decrypts them again to open a
 * database. saveDbInfo encrypts a password and writes the updated entry list to GlobalStorage.
 * unlockWith reverses those steps and passes the plain password to a callback.
 */
package com.soltavia.csg4.services.database

import android.util.Base64
import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.utils.CsgKeyStoreUtils
import com.google.gson.Gson
import org.koin.core.KoinComponent
import org.koin.core.inject

object KeystoreDbStrategy : KoinComponent {
    private val randomGenerator by inject<RandomGenerator>()

    fun generateRandomPassword(): String {
        // 128 random bytes give 172 Base64 characters, and DEFAULT mode also inserts line breaks.
        val randomByteArray = randomGenerator.generateRandomBytes(128)
        return Base64.encodeToString(randomByteArray, Base64.DEFAULT)
    }

    fun saveDbInfo(alias: String, password: String, uid: String): DBInfo {
        val key = CsgKeyStoreUtils.getSecretKeyEntry(alias)
            ?.secretKey
            ?: CBCEncryption.generateKey(alias)

        // The stored value is the Base64 of IV plus ciphertext, as produced by
        // CBCEncryption.encrypt.
        val encodedPassword = CBCEncryption.encrypt(password, key).let {
            Base64.encodeToString(it, Base64.DEFAULT)
        }

        val dbInfo = DBInfo(uid, encodedPassword, alias)

        // Removes the first entry with the same uid, so each uid keeps one entry.
        DBInfoStorage.infos.firstOrNull { it.uid == dbInfo.uid }?.let {
          DBInfoStorage.infos.remove(it)
        }

        DBInfoStorage.infos.add(dbInfo)

        GlobalStorage[GlobalKey.DB_INFO] = Gson().toJson(DBInfoStorage.infos)

        return dbInfo
    }

    fun unlockWith(callback: (dbName: String, password: String) -> Unit, dbInfo: DBInfo): Boolean {
        // Decryption errors are not caught here and reach the caller.
        val secretKey = CsgKeyStoreUtils.getSecretKeyEntry(dbInfo.key) ?: return false

        val decodedPassword = Base64.decode(dbInfo.password, Base64.DEFAULT)
            .let { CBCEncryption.decrypt(it, secretKey.secretKey) }

        callback(dbInfo.uid, decodedPassword)
        return true
    }
}
