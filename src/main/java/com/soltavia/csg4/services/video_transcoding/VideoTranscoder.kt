/*
 * Re-encodes a video file into an MP4 in the attachment input directory, capping its resolution
 * and using the audio strategy that accepts sources without audio. transcode derives the output
 * name from the source file name and starts the library job with the shared strategies. Its
 * listener callbacks are bridged into a CompletableDeferred that the suspending caller waits on,
 * so success returns the output File and cancellation or failure is rethrown.
 */
package com.soltavia.csg4.services.video_transcoding

import com.soltavia.csg4.CsgPaths
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.TranscoderOptions
import com.otaliastudios.transcoder.resize.AtMostResizer
import com.otaliastudios.transcoder.source.FilePathDataSource
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import java.io.File
import kotlinx.coroutines.CompletableDeferred

class VideoTranscoder {

    /**
     * Both resizer limits are 1280, so neither output dimension exceeds 1280.
     */
    private val videoStrategy = DefaultVideoStrategy.Builder().apply {
        addResizer(AtMostResizer(1280, 1280))
    }.build()

    private val audioStrategy = CsgAudioTrackStrategy(DefaultAudioStrategy.Builder().options())


    suspend fun transcode(sourceFilePath: String): File {
        val completableDeferred = CompletableDeferred<File>()
        val transcodedVideoFilePath = CsgPaths.attachmentInputDir

        // Clean name and exclude any extension.
        val inputFileName = sourceFilePath.substring(sourceFilePath.lastIndexOf('/') + 1).let {
            // Keeps only the text before the first dot, so "clip.v2.mov" and "clip.mov" both lead
            // to transcode_clip.mp4.
            if (it.contains(".")) it.split(".")[0] else it
        }
        val transcodedFileName = "transcode_${inputFileName}.mp4"
        val transcodedFile = File(transcodedVideoFilePath, transcodedFileName)

        try {
            Transcoder.into(transcodedFile.absolutePath)
                .addDataSource(FilePathDataSource(sourceFilePath))
                .setAudioTrackStrategy(audioStrategy)
                .setVideoTrackStrategy(videoStrategy)
                .setListener(object : TranscoderListener {
                    override fun onTranscodeProgress(progress: Double) {}

                    // The success code is not inspected; any completion yields the output file.
                    override fun onTranscodeCompleted(successCode: Int) {
                        completableDeferred.complete(transcodedFile)
                    }

                    override fun onTranscodeCanceled() {
                        completableDeferred.completeExceptionally(Exception("Canceled"))
                    }

                    override fun onTranscodeFailed(exception: Throwable) {
                        completableDeferred.completeExceptionally(exception)
                    }
                })
                .transcode()

        } catch (e: Exception) {
            // A synchronous throw while building or starting the job goes into the deferred, so
            // the caller receives it the same way as a listener failure.
            completableDeferred.completeExceptionally(e)
        }

        // If the job already finished, getCompleted returns the file or rethrows the stored
        // exception; otherwise suspend until a listener callback completes the deferred.
        return if (completableDeferred.isCompleted) completableDeferred.getCompleted()
        else completableDeferred.await()
    }
}
