/*
 * Wraps one lazily built sCore engine and runs password-based backup encryption, attachment stream
 * encryption and decryption, message encryption, and key fingerprinting through it. Every
 * operation reaches the engine through getCore, which creates and seeds it on first use. The
 * stream methods share one pattern: create a file-data session, load a key into it with exportKey,
 * push the input through in CHUNK_SIZE pieces, then call unwrapKey or wrapKey and release the
 * session with setLogLevel. A backup file is one version byte, then a keySize-byte key block, then
 * the encrypted chunks; encryptBackup writes that layout and decryptBackup reads it.
 */
package com.soltavia.csg4.services.crypto

import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.utils.CsgDestructibleData
import com.prireto.sc3.attachments.CryptoWorker
import com.prireto.sc3.crypto.CryptoCore
import com.prireto.sc3.crypto.enums.CoreKeyOptionsEnum
import com.prireto.sc3.crypto.enums.CoreReturnEnum
import com.prireto.sc3.crypto.enums.CoreSessionOptionsEnum
import com.prireto.sc3.crypto.exceptions.CryptoCoreException
import com.prireto.sc3.crypto.sCore
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale

/**
 * Responsible for all cryptographic operations using sCore library.
 */
class CryptoService: KoinComponent {

    /**
     * sCore attachment worker.
     */
    private var worker: CryptoWorker? = null

    /**
     * sCore instance.
     */
    internal var core: CryptoCore? = null

    /**
     * Backup encryption-specific parameters.
     */
    private val backupVersion = 0x02.toByte()
    /**
     * 4 × 65,536 = 262,144 bytes are read and passed to the core per chunk, in both directions.
     */
    private val CHUNK_SIZE = 4 * 65_536    //bytes
    /**
     * Length of the key block in the backup header, so a backup's header is 1 + 32 = 33 bytes.
     */
    private val keySize: Int = 32

    private val randomGenerator by inject<RandomGenerator>()



    /**
     * Decrypts a backup with a password and returns the decrypted bytes
     */
    fun decryptBackup(input: InputStream, password: CsgDestructibleData<String>): ByteArray {
        // Converts with toByteArray's default UTF-8, so it must match how encryptBackup converted
        // the password; storedValue must be non-null or this throws before the try, and nothing is
        // cleared.
        val passwordData = CsgDestructibleData(password.storedValue!!.toByteArray())
        // The whole clear text is gathered in memory before it is returned.
        val clearTextOutputBytes = mutableListOf<Byte>()

        var backupSession: Int? = null
        try {
            val backupKey = ByteArray(keySize)
            val inputBuffer = ByteArray(CHUNK_SIZE)

            // On an empty stream read() returns -1, which becomes 0xFF, not 0x02, so empty input
            // is rejected here too.
            if (input.read().toByte() != backupVersion) {
                throw Exception("The file is not a valid backup file")
            }

            // These are the header bytes that encryptBackup filled at position 1 after encrypting.
            input.read(backupKey)

            val importKey = getCore().generateKey(passwordData, backupKey, CoreKeyOptionsEnum.SCORE_TYPE_PW_DEC)

            val backupSessionStruct =
                getCore().createSession(null, null, null, false, CoreSessionOptionsEnum.SCORE_FILE_DATA)
            backupSession = backupSessionStruct.sessionId

            // Chunks are decrypted only if exportKey succeeds. Otherwise no data is read and an
            // exception is thrown.
            if (getCore().exportKey(backupSession, importKey.key, CoreKeyOptionsEnum.SCORE_TYPE_PW_DEC) == CoreReturnEnum.SCORE_SUCCESS) {
                var bytesReadCount = input.read(inputBuffer)
                // Stops on -1 at end of stream and also on a zero-byte read.
                while (bytesReadCount > 0) {
                    // Only the first bytesReadCount bytes of the buffer are valid; the count goes
                    // to the core in a one-element array.
                    val decryptedChunk = getCore().decryptData(backupSession, inputBuffer, intArrayOf(bytesReadCount), 0)
                    decryptedChunk.forEach { clearTextOutputBytes.add(it) }
                    bytesReadCount = input.read(inputBuffer)
                }
            } else {
                throw Exception("The backup key could not be exported")
            }

            getCore().unwrapKey(backupSession, backupKey, backupKey.size, CoreKeyOptionsEnum.SCORE_TYPE_PW_DEC)
            return clearTextOutputBytes.toByteArray()

        } finally {
            // Both the caller's password and the byte copy are cleared on success and on failure,
            // so the caller cannot reuse the password afterwards.
            password.clear()
            passwordData.clear()

            // Null only if the failure happened before createSession, in which case there is no
            // session to release.
            if(backupSession != null) { getCore().setLogLevel(backupSession) }
        }
    }

    /**
     * Encrypt attachment file with a temporary key (for local storage)
     */
    fun encrypt(inputStream: InputStream, outputStream: OutputStream): ByteArray? {
       // Set only by the encryptionNeedsFreshKeys callback; if that does not fire while
       // encryptStream runs, the method returns null.
       var encryptionResult: ByteArray? = null

        try {
            // The worker is created once and reused by later calls.
            if (worker == null) {
                worker = CryptoWorker(getCore())
            }

            worker!!.encryptStream(inputStream, outputStream, object : CryptoWorker.AttachmentListener {
                override fun reportProgress(progressChunkSize: Long) {
                    // TODO report progress here
                }

                override fun encryptionNeedsFreshKeys(attachmentKey: ByteArray) {
                    // This attachment key is what a caller later passes to decrypt as keyMaterial.
                    encryptionResult = attachmentKey
                }

                override fun encryptedFileReady(attachmentID: ByteArray) {
                    Logger.log(CryptoService::class.java, "Local file encryption done.")
                }

                override fun attachmentFailed(resultCode: CoreReturnEnum?, exception: java.lang.Exception?) {
                    Logger.logError(CryptoService::class.java, "$resultCode", exception ?: Exception("$resultCode"))
                }

            })

        } catch (e: CryptoCoreException) {
            // Only CryptoCoreException is logged and swallowed, leaving the result null; any other
            // exception reaches the caller.
            Logger.logException(CryptoService::class.java, e)
        }

        return encryptionResult
    }

    /**
     * Decrypt an attachment file with the key material that encrypt returned; a wrong key or a
     * changed file fails the tag check and throws.
     */
    fun decrypt(inputStream: InputStream, keyMaterial: ByteArray, outputStream: OutputStream) {
        // The session is created before the try, so if creation throws there is nothing for
        // finally to release.
        val session = getCore().createSession(null, null, null, false, CoreSessionOptionsEnum.SCORE_FILE_DATA).id
        try {
            getCore().exportKey(session, keyMaterial, CoreKeyOptionsEnum.SCORE_TYPE_SYM1)
            val inputBuffer = ByteArray(CHUNK_SIZE)
            var bytesReadCount = inputStream.read(inputBuffer)
            while (bytesReadCount != -1) {
                // The core is given the real read count, so a short last chunk is not padded with
                // old buffer contents.
                outputStream.write(getCore().decryptData(session, inputBuffer, intArrayOf(bytesReadCount), 0))
                bytesReadCount = inputStream.read(inputBuffer)
            }
            // Runs after the whole stream has been decrypted.
            getCore().unwrapKey(session, keyMaterial, keyMaterial.size, CoreKeyOptionsEnum.SCORE_TYPE_SYM1)
        } finally {
            getCore().setLogLevel(session)
        }
    }

    /**
     * Encrypt backup with the given password
     */
    fun encryptBackup(
        inputStream: InputStream,
        outputStream: FileOutputStream,
        password: CsgDestructibleData<String>
    ) {
        // Same UTF-8 conversion that decryptBackup uses, so both sides derive the key from
        // identical bytes.
        val destPassword = CsgDestructibleData(password.storedValue!!.toByteArray())
        var session: Int? = null
        try {
            val key = getCore().generateKey(destPassword, ByteArray(keySize), CoreKeyOptionsEnum.SCORE_TYPE_PW_ENC)
            val sessionStruct = getCore().createSession(null, null, null, true, CoreSessionOptionsEnum.SCORE_FILE_DATA)
            session = sessionStruct.sessionId

            getCore().exportKey(sessionStruct.sessionId, key.key, CoreKeyOptionsEnum.SCORE_TYPE_PW_ENC)

            // Writes the version byte that decryptBackup checks first.
            outputStream.channel.write(ByteBuffer.wrap(byteArrayOf(backupVersion)))
            // Reserves the 32-byte key block with zeros; it can only be filled after wrapKey,
            // which runs once every chunk is encrypted.
            outputStream.channel.write(ByteBuffer.wrap(ByteArray(keySize)))

            val inputBuffer = ByteArray(CHUNK_SIZE)
            var bytesReadCount = inputStream.read(inputBuffer)
            while (bytesReadCount != -1) {
                outputStream.channel.write(
                    ByteBuffer.wrap(getCore().encryptData(sessionStruct.sessionId, inputBuffer, intArrayOf(bytesReadCount), 0))
                )
                bytesReadCount = inputStream.read(inputBuffer)
            }

            val out = ByteArray(keySize)
            // The wrapped key is written into a fresh keySize buffer, with its length passed as a
            // one-element array.
            getCore().wrapKey(sessionStruct.sessionId, out, intArrayOf(out.size), CoreKeyOptionsEnum.SCORE_TYPE_PW_ENC)
            getCore().setLogLevel(sessionStruct.sessionId)

            // Position 1 skips the version byte, so the wrapped key overwrites the zero
            // placeholder in bytes 1 to 32.
            outputStream.channel.position(1L)
            outputStream.channel.write(ByteBuffer.wrap(out))

        } finally {
            destPassword.clear()
            password.clear()

            if(session != null) { getCore().setLogLevel(session) }
        }
    }

    /** Encrypts text for the contact's key, signed with the user's key; a core failure comes back as Error. */
    fun encrypt(text: String, remoteKey: ByteArray, localKey: ByteArray): CsgEncryptResult = try {
        // The core's result bytes are decoded as UTF-8 text.
        CsgEncryptResult.Success(String(getCore().encryptMessage(text, remoteKey, localKey).data, Charsets.UTF_8))
    } catch (e: CryptoCoreException) {
        CsgEncryptResult.Error(e)
    }

    /**
     * Synchronized so that concurrent first calls do not each build and seed an engine.
     */
    @Synchronized
    fun getCore() : CryptoCore {
        if (core == null) {
            initCore()
        }

        return core!!
    }

    fun getFingerprint(key: ByteArray): String {
        // Hex form of the 32-byte SHA-256 digest of the raw key bytes.
        val digest = MessageDigest.getInstance("SHA-256").digest(key)
        return Utils.toHexString(digest, 0, digest.size)
    }

    fun getVersion(): String {
        // Uppercased with the device's default locale.
        return getCore().version.uppercase(Locale.getDefault())
    }

    private fun initCore() {
        val newCore = sCore()
        newCore.initEngine()
        core = newCore

        // Branches on whether registration has completed: before that the engine is reset,
        // afterwards it is loaded from a 256-byte random seed and then given 1,000,000 more random
        // bytes through setSeed.
        when (GlobalStorage.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
            false -> {
                core!!.reset()
            }
            true -> {
                //Reload the core with 256 random bytes
                val seed = randomGenerator.generateRandomBytes(256)

                //Load the sCore lib
                core?.load(seed, seed.size)

                // Add more entropy to the Core
                core?.setSeed(randomGenerator.generateRandomBytes(1000000))
            }
        }
    }
}
