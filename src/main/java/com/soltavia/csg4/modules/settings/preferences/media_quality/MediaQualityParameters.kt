/*
 * Holds the screen's quality as observable state, starting at null, which the screen shows as
 * choose on send.
 */
package com.soltavia.csg4.modules.settings.preferences.media_quality

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class MediaQualityParameters : CsgParameters<MediaQualityParameters>() {
    val quality = MutableLiveData<MediaQuality?>(null)
}
