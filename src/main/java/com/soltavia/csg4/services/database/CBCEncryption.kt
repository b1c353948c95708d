/*
 * Encrypts strings with AES in CBC mode with PKCS7 padding, and creates the 256-bit Android
 * Keystore keys it uses. encrypt lets the cipher pick the IV and returns it in front of the
 * ciphertext. decrypt splits that layout apart again, so both sides depend on the same 16-byte IV
 * prefix.
 */
package com.soltavia.csg4.services.database

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object CBCEncryption {
  fun encrypt(input: String, key: SecretKey): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    // No IV is passed here, so the provider makes a fresh random one on each call.
    cipher.init(Cipher.ENCRYPT_MODE, key)

    val ciphertext = cipher.doFinal(input.toByteArray())
    val iv = cipher.iv

    val byteArrayOutputStream = ByteArrayOutputStream()

    // Output layout: IV followed by the ciphertext
    byteArrayOutputStream.write(iv)
    byteArrayOutputStream.write(ciphertext)

    return byteArrayOutputStream.toByteArray()
  }

  fun decrypt(data: ByteArray, key: SecretKey): String {
    // The first 16 bytes hold the IV written by encrypt()
    val iv = data.slice(0..15).toByteArray()
    // Input shorter than 16 bytes makes the slice throw before any decryption.
    val ciphertext = data.slice(16..data.lastIndex).toByteArray()

    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))

    val result = cipher.doFinal(ciphertext)

    return result.toString(Charsets.UTF_8)
  }

  @Suppress("DEPRECATION")
  fun generateKey(keyAlias: String): SecretKey {
    val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

    val parameterSpec = KeyGenParameterSpec.Builder(
      keyAlias,
      KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    ).run {
      setKeySize(256)
      setBlockModes(KeyProperties.BLOCK_MODE_CBC)
      setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
      build()
    }

    // The AndroidKeyStore provider keeps the key under keyAlias, so later lookups by that alias
    // find it.
    keyGenerator.init(parameterSpec)
    return keyGenerator.generateKey()
  }
}
