/*
 * Wraps the library's default audio strategy so that a source with no audio input formats reports
 * the audio track as absent. The default output-format logic never receives an empty list.
 */
package com.soltavia.csg4.services.video_transcoding

import android.media.MediaFormat
import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy

class CsgAudioTrackStrategy(options: DefaultAudioStrategy.Options) : DefaultAudioStrategy(options) {

    override fun createOutputFormat(inputFormats: List<MediaFormat>, outputFormat: MediaFormat): TrackStatus {
        if (inputFormats.isEmpty()) return TrackStatus.ABSENT
        return super.createOutputFormat(inputFormats, outputFormat)
    }
}
