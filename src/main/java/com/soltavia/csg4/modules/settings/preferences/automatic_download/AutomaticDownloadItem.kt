/*
 * Lists the five download categories, each pairing a title string with the storage key its choice
 * is saved under.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import com.cellcrypt.federal.R
import com.soltavia.csg4.storage.PrivateKey

/**
 * Each subtype is a singleton, so option is one shared mutable value per category for the whole
 * process; it starts as null until something sets it.
 */
sealed class AutomaticDownloadItem(val titleRes: Int, val key: PrivateKey, var option: AutomaticDownloadOption? = null) {
    object VoiceNotes : AutomaticDownloadItem(R.string.voice_notes, PrivateKey.AUTO_DOWNLOAD_VN)
    object Images : AutomaticDownloadItem(R.string.images, PrivateKey.AUTO_DOWNLOAD_IMAGE)
    object Videos : AutomaticDownloadItem(R.string.videos, PrivateKey.AUTO_DOWNLOAD_VIDEO)
    object Audio : AutomaticDownloadItem(R.string.audio, PrivateKey.AUTO_DOWNLOAD_AUDIO)
    object Documents : AutomaticDownloadItem(R.string.documents, PrivateKey.AUTO_DOWNLOAD_FILE)
}
