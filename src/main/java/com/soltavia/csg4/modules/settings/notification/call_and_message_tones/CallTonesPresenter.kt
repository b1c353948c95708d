/*
 * Builds the call-tone choices for the settings screen and publishes them as an immutable list
 * through its parameters. The constructor runs everything: a default entry, a silent entry, then
 * one entry per system ringtone in the given order. Each entry is marked selected by comparing its
 * URI with the ringtone held in private storage. A shared player is stopped when the screen pauses
 * or its observer is cleared.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.content.Context
import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.notification.NotificationSound
import com.soltavia.csg4.services.notification.soundFromPresetType
import com.soltavia.csg4.services.notification.soundFromUri
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.prireto.sc3.logging.Logger
import okhttp3.internal.toImmutableList
import org.koin.core.KoinComponent
import org.koin.core.inject

class CallTonesPresenter(
    val ringtones: List<Pair<String, Uri>>
) : CsgPresenter<TonesParameters>(), KoinComponent {

    override fun getParameters(): TonesParameters = parameters
    /**
     * Properties are initialised in source order, so this field and the injected ones above init
     * must stay above it; otherwise init would read them before they are set.
     */
    internal val parameters = TonesParameters()
    val tones = ArrayList<SelectableTone>()

    val storageService: PrivateStorageService by inject()
    val context: Context by inject()

    val player = TonesPlayer()

    init {
        tones.clear()
        // The `!!` below makes construction throw if this preset has no URI.
        val defaultSound = soundFromPresetType(NotificationSound.PresetToneType.DEFAULT_RINGTONE)
        val defaultTone = SelectableTone(
            context.getString(R.string.tone_default, context.getString(R.string.app_name)),
            isCurrentTone(defaultSound.getUri()!!),
            defaultSound
        )

        // The silent entry is always offered
        val silenceSound = soundFromPresetType(NotificationSound.PresetToneType.SILENCE)
        // Passing null means silence counts as selected when the stored ringtone's URI is null.
        val silenceTone = SelectableTone(context.getString(R.string.silent),
                isCurrentTone(null), silenceSound)

        tones.add(defaultTone)
        tones.add(silenceTone)
        Logger.log(CallTonesPresenter::class.java, "Proprietary Default Call tone: $defaultSound, Proprietary Silent tone: $silenceSound")

        // With three system ringtones the list has five entries: default at 0, silence at 1, and
        // the ringtones at 2 to 4.
        tones.addAll(ringtones.map {
            SelectableTone(
                it.first,
                selected = isCurrentTone(it.second),
                notificationSound = soundFromUri(it.second)
            )
        })
        Logger.log(CallTonesPresenter::class.java, "Call tones list populated successfully, current Call tone: ${storageService.getRingtone()}")
        // LiveData.setValue must run on the main thread, so the presenter has to be built there.
        parameters.tonesLiveData.value = tones.toImmutableList()
    }

    /**
     * Plain equality, so more than one entry can be selected if several share the stored URI.
     */
    fun isCurrentTone(uri: Uri?): Boolean {
        return storageService.getRingtone().getUri() == uri
    }

    override fun clearObserver() {
        super.clearObserver()
        player.stop(true)
    }

    override fun onPause() {
        player.stop(false)
    }
}
