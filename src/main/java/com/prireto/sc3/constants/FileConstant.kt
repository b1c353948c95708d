/*
 * Shared lists of accepted image MIME types and audio file extensions, exposed to Java as static
 * fields.
 */
package com.prireto.sc3.constants

object FileConstant {
    @JvmField
    val imageMimeTypes = arrayOf("image/jpeg", "image/jpg", "image/png", "image/bmp", "image/gif", "image/tiff")

    @JvmField
    val audioExtensions = mutableListOf(
        ".wav",".m4a",".mp3",".ogg",".wma",".opus",".m4p",".au",".mmf", ".flac")
}
