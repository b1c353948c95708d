package com.soltavia.csg4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.io.OutputStream

private const val CHUNK_SIZE = 8192

/**
 * Copies the content of an input stream into an output stream.
 */
fun copyStream(input: InputStream, output: OutputStream) =
    ByteArray(CHUNK_SIZE).run {
        while (true) {
            // Both streams stay open; the caller closes them.
            val read = input.read(this, 0, size)
            // A read of zero also stops the copy, not only end of stream.
            if (read <= 0) break
            output.write(this, 0, read)
        }
    }

/**
 * Asynchronously copies the content of an input stream into an output stream.
 *
 * @param inputStream -> `InputStream` to read the content from
 * @param output As `OutputStream` to write the file contents.
 * @param onWriteProgress as Function that provides an `Int` value representing
 * the number of bytes written so far
 */
suspend fun copyToOutputStreamAsynchronously(
    inputStream: InputStream,
    output: OutputStream,
    onWriteProgress: (Int) -> Unit
) {
    var readBytes = 0
    val byteArray = ByteArray(CHUNK_SIZE)
    var bytes = withContext(Dispatchers.IO) {
        inputStream.read(byteArray)
    }

    // Loop stops on -1 at end of stream or on a zero-byte read.
    while (bytes > 0) {
        withContext(Dispatchers.IO) {
            output.write(byteArray, 0, bytes)
        }
        readBytes += bytes
        // Reports the running total, e.g. 8192 then 16384, not per-chunk sizes.
        onWriteProgress(readBytes)
        bytes = withContext(Dispatchers.IO) {
            inputStream.read(byteArray)
        }
    }
    // Unlike copyStream, this closes both streams, but only on success; an exception skips the
    // close.
    withContext(Dispatchers.IO) {
        inputStream.close()
        output.flush()
        output.close()
    }
}
