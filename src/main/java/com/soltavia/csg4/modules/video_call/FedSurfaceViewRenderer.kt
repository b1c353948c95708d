package com.soltavia.csg4.modules.video_call

import android.opengl.GLSurfaceView
import com.cellcrypt.federal.R
import com.ralsalix.vcore.BoolObservable
import com.ralsalix.vcore.RenderTarget
import com.ralsalix.vcore.RenderTargetResultError
import com.ralsalix.vcore.SharedRect
import com.ralsalix.vcore.VideoRenderScene
import com.ralsalix.vphone.Call
import com.ralsalix.vphone.Observer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

internal class FedSurfaceViewRenderer(
    private val call: Call,
    private val onMutedChanged: (Boolean) -> Unit
) : Observer(), GLSurfaceView.Renderer {
    private var width = 0
    private var height = 0
    var renderTarget: RenderTarget? = null
    private var sharedRect: SharedRect? = null
    private var mutedObservable: BoolObservable? = null

    override fun onChanged() {
        // Before onSurfaceCreated has run the observable is null, so the callback reports false.
        onMutedChanged(mutedObservable?.get() ?: false)
    }

    /** Frees the render target; it must run on the GL thread, and nothing is drawn afterwards. */
    fun release() {
        renderTarget?.release()
        renderTarget = null
    }

    override fun onDrawFrame(gl: GL10?) {
        // Nothing is drawn until onSurfaceCreated has stored a target.
        renderTarget?.let {
            it.render(width, height)
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height

        val localViewWidthPercent = 0.2
        val localViewHeightPercent = 0.2
        val margin = 10

        // Calculate the size of the shared rect (20% of the surface dimensions)
        val shareWidth = (this.width * localViewWidthPercent).toInt()
        // Example: a 1080x1920 surface gives a 216x384 rect at x=854, y=10.
        val shareHeight = (this.height * localViewHeightPercent).toInt()

        // Place the shared rect at the right edge, offset by the margin
        val shareX = this.width - shareWidth - margin
        val shareY = margin

        // Set the position and size of the shared rect
        sharedRect?.set(shareX, shareY, shareWidth, shareHeight)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val target = RenderTarget.fromCurrentOpenglContext()
        if (target.getError() != RenderTargetResultError.VALID)
            // A surface without a usable OpenGL context cannot render, so creation fails with the
            // vcore error code and message.
            throw VideoRenderException(target.getError(), target.getErrorMessage())
        renderTarget = target.getValue()

        sharedRect = SharedRect.create()
        // The same SharedRect is resized later in onSurfaceChanged, so the scene sees the new
        // bounds without being rebuilt.
        val videoScene = VideoRenderScene.create(call, sharedRect!!)
        // The returned observable reports whether the remote video is muted; onChanged reads it,
        // so it is null until the surface exists.
        mutedObservable = videoScene.fullscreenVideo(this)

        val imageLoader = FedSurfaceImageFactory()

        // Load the three background-specific renders and use that to initialize the background render
        // object, outside the render loop.
        val neutralRender = imageLoader.loadImage(R.raw.video_call_background_neutral, R.color.security_info_none_banner_color)
        val srtpRender = imageLoader.loadImage(R.raw.video_call_background_srtp, R.color.call_niap_only_background_color)
        val niapRender = imageLoader.loadImage(R.raw.video_call_background_niap, R.color.call_niap_cnsa_background_color)
        val mutedRender = imageLoader.loadImage(R.raw.video_call_muted_video, R.color.black_mine_shaft)

        // Order matters: the muted image is set before the scene is handed to the render target.
        videoScene.createBackground(neutralRender, srtpRender, niapRender).also { background ->
            videoScene.setVideoMuted(mutedRender)

            renderTarget?.setBackground(background)
            renderTarget?.setScene(videoScene.scene())
        }
    }
}
