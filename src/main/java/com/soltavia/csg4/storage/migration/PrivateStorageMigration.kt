/*
 * Moves the values of PrivateKey entries from the default shared preferences into
 * PrivateStorageService. Each value is decrypted first, using the AES key and IV stored for it in
 * the encryption key repository. runMigration drives the flow: it picks the keys present in
 * preferences, reads each through getDecryptedString, saves non-blank results and then removes the
 * preference entry. Koin must be started before this class is built, because its dependencies are
 * injected.
 */
package com.soltavia.csg4.storage.migration

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.PrivateKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class PrivateStorageMigration : KoinComponent {
   private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
   private val storageAgent: StorageAgent by inject()
   private val privateStorage: PrivateStorage by inject()

   fun hasEncryptionKey(s: String): Boolean {
      return storageAgent.getEncryptionKeyRepository().findById(s) != null
   }

   /**
    * Expects Base64 text of AES-CBC ciphertext with PKCS7 padding, and returns the plaintext bytes
    * read as UTF-8. A wrong key, IV or padding throws, and getDecryptedString catches that.
    */
   private fun decrypt(input: String, encryptionKey: ByteArray, iv: ByteArray): String {
      val secretKey = SecretKeySpec(encryptionKey, "AES")
      val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
      cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
      return String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)))
   }

   // Blank values, values without a stored key and values that fail to decrypt are returned unchanged
   fun getDecryptedString(key: String): String {
      // A key that is absent reads as the empty default.
      val rawValue = preferences.getString(key, "")!!
      // Trimming every char up to the space char treats whitespace-only and control-only values as
      // blank, so a value such as "  \t" is returned unchanged.
      if (rawValue.trim { it <= ' ' }.isNotEmpty()) {
         val keyExists = hasEncryptionKey(key)

         if (keyExists) {
            try {
               // The record is fetched again after hasEncryptionKey. A record with a null key or a
               // null IV falls through to the throw below.
               val dbResult = storageAgent.getEncryptionKeyRepository().findById(key)
               if (dbResult != null) {
                  val secretKey = dbResult.key
                  val initializationVector = dbResult.iv
                  if (secretKey != null && initializationVector != null) {
                     return decrypt(rawValue, secretKey, initializationVector)
                  }
               }

               throw Exception("No encryption information found")
            } catch (e: Exception) {
               // Falls back to the raw stored text, so runMigration saves that text as it is.
               Logger.logError(PrivateStorageMigration::class.java, "Unable to decrypt input string", e)
               return rawValue
            }
         } else {
            return rawValue
         }
      } else {
         return rawValue
      }
   }

   /** Moves the values still kept in the legacy shared preferences into the settings table. */
   fun runMigration() {
      val storageService: PrivateStorageService = get()
      // Only keys that exist in preferences are processed. A PrivateKey that was never written is
      // skipped, and nothing is removed for it.
      PrivateKey.values().filter { preferences.contains(it.name) }.forEach { key ->
         val value = getDecryptedString(key.name)
         // Blank values are dropped, but the entry is removed either way. After this loop, no
         // processed key remains in the legacy preferences.
         if (value.isNotBlank()) {
            storageService.saveData(key.name, value)
         }
         preferences.edit().remove(key.name).apply()
      }
   }
}
