/*
 * Streams a file as an OkHttp request body, copying it to the sink in reads of up to 2 KiB and
 * reporting upload progress for one attachment id through a callback. The callback gets a whole,
 * rounded-up percent and fires only when that percent changes. Once activate() sets the cancelled
 * flag, no further progress is reported.
 */
package com.soltavia.csg4.api.vault

import java.io.File
import java.io.FileInputStream

import kotlin.io.use
import kotlin.math.ceil

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.source

class CsgUploadRequestBody(
    private val file: File,
    private val attachmentId: Long,
    private val progressListener: (Long, Long) -> Unit
) : RequestBody(), CsgActiveRequestBody {

    override fun contentLength(): Long = file.length()
    override fun contentType() = "application/json".toMediaType()

    private var cancelled = false

    /**
     * Starts at 0, so a step that still rounds to 0% is never reported.
     */
    private var lastPercent = 0L

    override fun writeTo(sink: BufferedSink) {
        val buffer = Buffer()
        var uploaded: Long = 0
        val bufferSize = 2 * 1024L
        FileInputStream(file).source().use { source ->
            var read: Long = source.read(buffer, bufferSize)
            while (read != -1L) {
                sink.write(buffer, read)
                uploaded += read
                // Progress is no longer reported once the body has been cancelled
                if (!cancelled) {
                    // For example, 2048 of 5000 bytes gives ceil(40.96) = 41, so 100 appears only
                    // after the last chunk; an empty file reads -1 at once and never reaches this
                    // division.
                    val percent = ceil(uploaded.toDouble() / file.length() * 100).toLong()
                    if (percent != lastPercent) {
                        lastPercent = percent
                        progressListener(attachmentId, percent)
                    }
                }
                read = source.read(buffer, bufferSize)
            }
        }
    }

    override fun activate() {
        cancelled = true
    }
}
