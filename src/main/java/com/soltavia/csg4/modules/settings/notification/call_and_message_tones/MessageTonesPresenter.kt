/*
 * Builds the list of message tones the user can choose from and publishes it to the screen. The
 * three preset tones (default, optional and silence) come first, in that order, and the custom
 * tones passed to the constructor follow them. Each entry is marked selected when its Uri equals
 * the Uri of the message tone held in private storage. An immutable copy of the list goes into
 * tonesLiveData, and the shared TonesPlayer is released when the observer is cleared.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.content.Context
import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.services.notification.NotificationSound.PresetToneType.DEFAULT_MESSAGE_TONE
import com.soltavia.csg4.services.notification.NotificationSound.PresetToneType.OPTIONAL_MESSAGE_TONE
import com.soltavia.csg4.services.notification.NotificationSound.PresetToneType.SILENCE
import com.soltavia.csg4.services.notification.soundFromPresetType
import com.soltavia.csg4.services.notification.soundFromUri
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.prireto.sc3.logging.Logger
import okhttp3.internal.toImmutableList
import org.koin.core.KoinComponent
import org.koin.core.inject

class MessageTonesPresenter(val customTones: List<Pair<String, Uri>>) : CsgPresenter<TonesParameters>(), KoinComponent {

    val storageService by inject<PrivateStorageService>()
    val notificationService by inject<NotificationService>()
    private val context by inject<Context>()

    internal val parameters = TonesParameters()
    override fun getParameters() = parameters
    val tones = ArrayList<SelectableTone>()
    val player = TonesPlayer()

    init {
        tones.clear()
        // adding proprietary Default Message Tone
        val defaultSound = soundFromPresetType(DEFAULT_MESSAGE_TONE).apply {
            // The preset must return a Uri, because a null here throws. The app name is filled
            // into the title string.
            tones.add(SelectableTone(context.getString(R.string.tone_default, context.getString(R.string.app_name)), isSelected(getUri()!!), this))
        }
        // adding proprietary Optional Tone
        val optionalSound = soundFromPresetType(OPTIONAL_MESSAGE_TONE).apply {
            tones.add(SelectableTone(context.getString(R.string.tone_optional, context.getString(R.string.app_name)), isSelected(getUri()!!), this))
        }
        // adding proprietary Silent Tone
        val silentSound = soundFromPresetType(SILENCE).apply {
            // Silence is compared with null, so it is marked selected when the stored message tone
            // has no Uri.
            tones.add(SelectableTone(context.getString(R.string.silent), isSelected(null), this))
        }
        Logger.log(
            this::class.java,
            "Proprietary Default Message tone: ${defaultSound}, " +
                    "Proprietary Optional tone: ${optionalSound}, " +
                    "Proprietary Silent tone: ${silentSound}"
        )

        // adding other user selectable tones
        tones.addAll(customTones.map { SelectableTone(it.first, isSelected(it.second), soundFromUri(it.second)) })

        // initializing livedata with newly created list
        parameters.tonesLiveData.value = tones.toImmutableList()

        // Reads the stored tone again only for the log line.
        Logger.log(this::class.java, "Message tones list populated successfully, current Message tone: ${storageService.getMessageTone()}")
    }

    override fun clearObserver() {
        super.clearObserver()
        // Passing true releases the MediaPlayer, so this presenter's player cannot play again
        // afterward.
        player.stop(true)
    }

    /**
     * Each call reads the stored message tone afresh and compares it with the given Uri by
     * equality.
     */
    private fun isSelected(uri: Uri?) = storageService.getMessageTone().getUri() == uri
}
