package com.soltavia.csg4.services.attachment

import android.media.MediaMetadataRetriever
import android.net.Uri
import com.prireto.sc3.MainApplication

/**
 * Reads facts about audio files.
 */
class AudioOperations {

    /**
     * The duration in milliseconds as the file's metadata gives it; 0 when the file has none.
     */
    fun getAudioDuration(uri: Uri): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(MainApplication.context, uri)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } finally {
            retriever.release()
        }
    }
}
