/*
 * Streams camera frames from CameraX into native code. The constructor builds an ImageAnalysis use
 * case and binds it to this object's own lifecycle. Each frame then goes through ImageProvider,
 * which copies the Y, U and V planes into byte arrays and passes them with the sensor rotation to
 * the native `callback`, keyed by `producer.num`. If the callback returns false, the lifecycle is
 * moved to DESTROYED. That unbinds the camera and lets the observer shut down the analysis
 * executor. If binding fails, the executor is shut down and the lifecycle stays at CREATED.
 */
package com.ralsalix.vcore

import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The constructor takes height before width, but `Size` is built as (width, height), so the two
 * must not be swapped at call sites.
 */
class AndroidStreamingCamera(
    cameraProvider: ProcessCameraProvider,
    producer: ProducerPointer,
    height: Int,
    width: Int,
    info: AndroidCameraInfo,
    ) : LifecycleOwner  {

    /**
     * CameraX runs the bound use case only while this state is at least STARTED, and it unbinds
     * when the state reaches DESTROYED.
     */
    internal var lifecycleRegistry: LifecycleRegistry
    private val cameraExecutor: ExecutorService

    init {
        this.lifecycleRegistry = LifecycleRegistry(this)
        // A single thread means frames are analysed one at a time, in arrival order.
        cameraExecutor = Executors.newSingleThreadExecutor()
        this.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        val cameraSelector = info.selector

        // STRATEGY_BLOCK_PRODUCER makes the camera hold back new frames until the analyzer closes
        // the current image, so slow native processing throttles the stream.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(width, height))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
            .build()
        imageAnalysis.setAnalyzer(
            cameraExecutor,
            ImageProvider(
                info
            ) { n, list ->
                val result = callback(
                    producer.num,
                    n,
                    list[0],
                    list[1],
                    list[2]
                )
                // The native side declined the frame: tear the camera down on the main thread
                if (!result) {
                    // LifecycleRegistry must be changed on the main thread, and the analyzer runs
                    // on cameraExecutor, so the change is posted to the main looper.
                    Handler(Looper.getMainLooper()).post {
                        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                    }
                }
            }
        )
        try {
            // Use cases bound earlier to this provider are released first, so a new streaming
            // camera replaces any previous one.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis)
            this.lifecycleRegistry.addObserver(
                AndroidCameraLifeCycleObserver(
                    cameraExecutor
                )
            )
            // RESUMED is set only after the observer is registered, so a later DESTROYED state
            // reaches it. On failure the state never gets past CREATED.
            this.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } catch (e: Exception) {
            Log.e("AndroidStreamingCamera", "Binding the camera failed", e)
            cameraExecutor.shutdown()
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    class AndroidCameraLifeCycleObserver(private val cameraExecutor: ExecutorService) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Shutdown lets a running analyze call finish and rejects further frames.
                cameraExecutor.shutdown()
            }
        }

    }

    class ImageProvider(private val info: AndroidCameraInfo, private val listener: (Int, List<AndroidImagePlane>)->Unit): ImageAnalysis.Analyzer {
        private fun toByteArray(buffer: ByteBuffer): ByteArray {
            // Rewinding makes the copy cover the whole plane up to its limit. That includes row
            // padding, which is why rowStride travels with the bytes.
            buffer.rewind()     // Rewind the buffer to zero
            val data = ByteArray(buffer.remaining())
            buffer[data]   // Copy the buffer into a byte array
            return data // Return the byte array
        }

        override fun analyze(image: ImageProxy) {
            val planes: Array<ImageProxy.PlaneProxy> = image.planes
            val yPlane = planes[0]
            val uPlane = planes[1]
            val vPlane = planes[2]

            val yPlaneAndroid = AndroidImagePlane(
                width = image.width,
                height = image.height,
                rowStride = yPlane.rowStride,
                pixelStride = yPlane.pixelStride,
                bytes = toByteArray(yPlane.buffer)
            )
            // Chroma planes are reported at half size. For example, 640x480 gives 320x240, and an
            // odd width such as 641 rounds down to 320.
            val uPlaneAndroid = AndroidImagePlane(
                width = image.width / 2,
                height = image.height / 2,
                rowStride = uPlane.rowStride,
                pixelStride = uPlane.pixelStride,
                bytes = toByteArray(uPlane.buffer)
            )
            val vPlaneAndroid = AndroidImagePlane(
                width = image.width / 2,
                height = image.height / 2,
                rowStride = vPlane.rowStride,
                pixelStride = vPlane.pixelStride,
                bytes = toByteArray(vPlane.buffer)
            )

            listener(
                info.content.sensorRotationDegrees,
                listOf(
                    yPlaneAndroid, uPlaneAndroid, vPlaneAndroid
                )
            )

            // Closing the image hands its buffer back to the camera so the next frame can arrive.
            // The byte arrays are copies, so they stay valid after this.
            image.close()
        }

        override fun getTargetCoordinateSystem(): Int {
            return 0 // COORDINATE_SYSTEM_ORIGINAL
        }

        override fun updateTransform(matrix: Matrix?) {
            return
        }

        /**
         * Returning null leaves the builder's target resolution in charge.
         */
        override fun getDefaultTargetResolution(): Size? {
            return null
        }
    }
}
