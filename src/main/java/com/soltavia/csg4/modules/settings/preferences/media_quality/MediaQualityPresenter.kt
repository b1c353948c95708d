/*
 * Reads the stored image quality once, at construction, and turns it into the starting value of
 * the screen's quality state. Storage comes from Koin on first access, inside init.
 */
package com.soltavia.csg4.modules.settings.preferences.media_quality

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent

class MediaQualityPresenter : CsgPresenter<MediaQualityParameters>(), KoinComponent {

    internal val parameters: MediaQualityParameters = MediaQualityParameters()
    val storage: PrivateStorage by lazy { getKoin().get() }

    override fun getParameters(): MediaQualityParameters = parameters

    init {
        val mediaQuality =
            storage.getString(
                PrivateKey.IMAGE_QUALITY
            )
        mediaQuality?.let { // If this value is not set, the media quality is chosen at send-time.
            // A number that matches no level, like 0.5, yields null, while text that isn't a
            // number makes toFloat throw.
            parameters.quality.value =
                MediaQuality.fromValue(it.toFloat())
        }
    }

}
