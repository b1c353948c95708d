/*
 * Carries the screen's one-shot events: finishEvent closes the activity, and codecsAndDiff
 * delivers each codec list with its diff.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class AudioCodecsParameters :
    CsgParameters<AudioCodecsParameters>() {
    val finishEvent = LiveEvent<Unit>()
    val codecsAndDiff = LiveEvent<Pair<List<AudioCodec>, DiffUtil.DiffResult>>()
}
