package com.soltavia.csg4.services.attachment

import java.io.File
import java.io.RandomAccessFile
import java.security.SecureRandom
import java.util.UUID

/**
 * A .class used to represent a file to be Securely deleted.
 */
class CsgSecureDeleteFile (val path : String, mode : String) {
    val defaultPasses = 3
    val bufferSize = 262144

    /**
     * The RandomAccess file being deleted.
     */
    val file = RandomAccessFile(path, mode)

    lateinit var fileToDelete: File

    /**
     * The number of passes; the pattern is only written if this is 1 or more.
     */
    var passes : Int = 0

    /**
     * Fill the attachment file with patterns in order to overwrite attachment file entropy.
     * @param pattern File overwrite Patterns
     */
    fun fillWithPattern(pattern: ByteArray) {
        if(passes > 0) {
            val patternSize: Int = pattern.size
            // An empty pattern makes this a division by zero and throws.
            val fileSize: Long = file.length() / patternSize
            // The inclusive range writes one extra pattern to cover the remainder. For example, a
            // 10-byte file with a 4-byte pattern gets 3 writes, 12 bytes in all.
            for (i in 0..fileSize) {
                file.write(pattern)
            }
            // Writes begin at the current pointer. Rewinding puts the next pass back at the start
            // of the file.
            file.seek(0)
        }
    }
    /**
     * Overwrites the file with zeros, ones and random bytes, renames it to a random name and
     * deletes it.
     */
    fun execute(): CsgSecureDeleteResult {
        val original = File(path)
        if (!original.exists()) {
            file.close()
            return CsgSecureDeleteResult.Failure.FileNotFound
        }
        passes = defaultPasses
        file.use {
            fillWithPattern(ByteArray(bufferSize))
            fillWithPattern(ByteArray(bufferSize) { -1 })
            fillWithPattern(ByteArray(bufferSize).also { SecureRandom().nextBytes(it) })
        }
        fileToDelete = File(original.parentFile, UUID.randomUUID().toString())
        if (!original.renameTo(fileToDelete)) {
            return CsgSecureDeleteResult.Failure.FailedRenameFile
        }
        return if (fileToDelete.delete()) CsgSecureDeleteResult.Success else CsgSecureDeleteResult.Failure.FailedToDeleteFile
    }
}
