/*
 * Pairs a file path with the raw key bytes for that file.
 */
package com.soltavia.csg4.services.attachment

data class CsgAttachmentDataResult (
    val path: String,
    val keyMaterial: ByteArray
)
