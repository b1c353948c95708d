/*
 * Describes a notification sound as either one of four bundled presets or any tone given by its
 * Uri. Both kinds expose a name and a Uri, and toString joins them; for example, SILENCE gives
 * "SILENCE (null)" because silence has no Uri.
 */
package com.soltavia.csg4.services.notification

import android.net.Uri
import com.cellcrypt.federal.R
import com.prireto.sc3.utils.Utils

sealed class NotificationSound {
    enum class PresetToneType(private val uri: Uri?) {
        SILENCE(null),
        DEFAULT_RINGTONE(Utils.getResourceUri(R.raw.ringtone)),
        DEFAULT_MESSAGE_TONE(Utils.getResourceUri(R.raw.notification)),
        OPTIONAL_MESSAGE_TONE(Utils.getResourceUri(R.raw.optional));

        fun getUri() = uri
    }

    abstract fun getName(): String

    override fun toString() = "${getName()} (${getUri()})"

    abstract fun getUri(): Uri?

    class PresetTone(val type: PresetToneType) : NotificationSound() {
        override fun getName() = type.name
        override fun getUri() = type.getUri()
    }

    /**
     * As a data class, two system tones are equal when their Uris are equal.
     */
    data class SystemTone(private val uri: Uri?) : NotificationSound() {
        override fun getName() = uri.toString()
        override fun getUri() = uri
    }
}
