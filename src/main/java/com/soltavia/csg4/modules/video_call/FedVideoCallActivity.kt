/*
 * Runs the video call screen by wiring each control tap to a FedVideoCallPresenter call and each
 * observable field of FedVideoCallParameters to the views it redraws. Control flows one way: taps
 * call the presenter or write a parameter value, and observers update views from those values. The
 * GL surface gets its renderer only when the call value arrives, and finishEvent releases that
 * renderer on the GL thread before closing. Mic and camera taps disable their button and show a
 * spinner until the matching muted observer re-enables it. Every view is reached through findView,
 * which caches lookups by id.
 */
package com.soltavia.csg4.modules.video_call

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.CsgSecurityBannerView
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.call.CsgCallSecurityInfoDialog
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.soltavia.csg4.utils.view.animation.CsgSlideAnimation
import com.prireto.sc3.R.id

class FedVideoCallActivity : CsgActivity<FedVideoCallParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_call_video

    internal lateinit var renderer: FedSurfaceViewRenderer
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val slideAnimation = CsgSlideAnimation(500)

    /**
     * Returns the cached view when present, otherwise looks it up and caches it; a null lookup is
     * not stored, so a missing id is searched again on every call.
     */
    fun findView(viewId: Int) =
        viewCache[viewId] ?: findViewById<View>(viewId)?.also { view ->
            viewCache[viewId] = view
        }

    override fun createPresenter(): CsgPresenter<FedVideoCallParameters> = FedVideoCallPresenter(this)

    /**
     * Relies on presenter being the FedVideoCallPresenter built by createPresenter; any other type
     * makes this cast throw ClassCastException.
     */
    val videoCallPresenter: FedVideoCallPresenter
        get() = presenter as FedVideoCallPresenter

    override fun bindParameters(parameters: FedVideoCallParameters) {
        val params = parameters

        super.showOverLockScreen()

        (findView(id.csg_hangup_button) as ImageView).setSafeClickListener {
            videoCallPresenter.hangup()
        }

        (findView(id.back_button) as ImageView).setSafeClickListener {
            videoCallPresenter.goBack()
        }

        params.messageEvent.observe(this, CsgToastTextObserver(this))

        // The release is queued onto the GL thread so it runs where the renderer's GL context is
        // current, not on the UI thread; the screen then closes.
        params.finishEvent.observe(this) {
            (findView(id.csg_video_surface) as GLSurfaceView).queueEvent {
                renderer.release()
            }
            finish()
        }

        params.isConnected.observe(this) { enabled ->
            (findView(id.csg_hangup_button) as ImageView).isEnabled = enabled
        }

        params.nameText.observe(this) { value ->
            (findView(id.csg_contact_name) as TextView).text = value
        }

        params.remoteName.observe(this) { value ->
            (findView(id.csg_contact_alias) as TextView).text = value
        }

        params.call.observe(this) { vphoneCall ->
            renderer = FedSurfaceViewRenderer(vphoneCall) {
                runOnUiThread {
                    videoCallPresenter.checkInactiveStateAbandoned(it)
                }
            }

            (findView(id.csg_video_surface) as GLSurfaceView).setDebugFlags(3)
            (findView(id.csg_video_surface) as GLSurfaceView).setEGLContextClientVersion(2)
            (findView(id.csg_video_surface) as GLSurfaceView).setRenderer(renderer)
        }

        (findView(id.csg_mic_button) as ImageView).setSafeClickListener {
            // The spinner stays up until the isMuted observer below runs, which re-enables the
            // button and hides it.
            showLoadingState(findView(id.csg_mic_button) as ImageView, findView(id.csg_mic_loader) as ProgressBar)
            // When wired-headset-only audio is required, the mute state is left unchanged; writing
            // the current value back still reaches the isMuted observer so the button leaves its
            // loading state.
            if (videoCallPresenter.needsWiredHeadsetAudioOnly()) {
                videoCallPresenter.showForceWiredHeadphonesMessage()
                params.isMuted.value = videoCallPresenter.soundConfigPresenter.call.isMuted
            } else {
                val soundConfigPresenter = videoCallPresenter.soundConfigPresenter
                // Example: an unmuted call (false) is set muted, isMuted becomes true, and the mic
                // button shows as selected.
                val muted = soundConfigPresenter.call.isMuted
                soundConfigPresenter.call.setMuted(!muted)
                params.isMuted.value = !muted
            }
        }

        params.isMuted.observe(this) { muted ->
            (findView(id.csg_mic_button) as ImageView).isEnabled = true
            (findView(id.csg_mic_loader) as ProgressBar).visibility = View.INVISIBLE
            (findView(id.csg_mic_button) as ImageView).isSelected = muted
        }

        (findView(id.csg_speaker_button) as ImageView).setSafeClickListener {
            // The speaker does not show a loading state; it either shows the headphones message or
            // toggles the loudspeaker, and the icon observer below then swaps the drawable.
            if (videoCallPresenter.userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)) {
                videoCallPresenter.showForceWiredHeadphonesMessage()
            } else {
                videoCallPresenter.soundConfigPresenter.toggleLoudspeaker()
            }
        }

        params.soundConfigParameters.icon.observe(this) { value ->
            (findView(id.csg_speaker_button) as ImageView).setImageDrawable(ResourcesCompat.getDrawable(resources, value, null))
        }

        (findView(id.csg_camera_button) as ImageView).setSafeClickListener {
            showLoadingState(findView(id.csg_camera_button) as ImageView, findView(id.csg_camera_loader) as ProgressBar)
            // hold() turns the call's own video off or back on.
            videoCallPresenter.call.hold()
            // The camera's muted state is read back from isOnHold after the toggle, so the button
            // reflects what the call reports, not what was requested.
            params.isVideoMuted.value = videoCallPresenter.call.isOnHold
        }

        params.isVideoMuted.observe(this) { muted ->
            (findView(id.csg_camera_button) as ImageView).isEnabled = true
            (findView(id.csg_camera_loader) as ProgressBar).visibility = View.INVISIBLE
            (findView(id.csg_camera_button) as ImageView).isSelected = muted
        }

        (findView(id.csg_switch_camera_button) as ImageView).setSafeClickListener {
            videoCallPresenter.switchCamera()
        }

        params.frontCamera.observe(this) { useFrontCamera ->
            (findView(id.csg_switch_camera_button) as ImageView).isSelected = useFrontCamera
        }

        (findView(id.csg_fingerprint_text) as TextView).text = getString(R.string.fingerprint_placeholder)
        (findView(id.security_info_banner) as CsgSecurityBannerView).setSafeClickListener {
            videoCallPresenter.showSecurityInfo()
        }

        params.securityInfo.observe(this) { info ->
            (findView(id.csg_fingerprint_text) as TextView).text = info.label ?: getString(R.string.fingerprint_placeholder)

            (findView(id.security_info_banner) as CsgSecurityBannerView).setSecurityInfo(info)
            (findView(id.security_info_banner) as CsgSecurityBannerView).visibility = View.VISIBLE
        }

        params.securityInfoEvent.observe(this) { value ->
            CsgCallSecurityInfoDialog(this, value).show()
        }

        params.statusText.observe(this) {
            (findView(id.csg_call_status) as TextView).text = it
        }

        // Returning false leaves the touch unconsumed, so views under touch_view still receive it
        // after the presenter is told.
        findView(id.touch_view)!!.setOnTouchListener { _, _ ->
            videoCallPresenter.onScreenTouched()
            false
        }

        // Showing slides both groups in and starts the touch timer as each animation ends; hiding
        // fades both to transparent over 500 ms while moving the top group 100 px up and the
        // bottom group 100 px down, then stops the timer.
        params.controlsVisible.observe(this) {
            if (it) {
                slideAnimation.animateIn(findView(id.csg_video_call_top_group) as ConstraintLayout).withEndAction {
                    videoCallPresenter.startTouchTimer()
                }
                slideAnimation.animateIn(findView(id.csg_video_call_bottom_group) as ConstraintLayout).withEndAction {
                    videoCallPresenter.startTouchTimer()
                }
            } else {
                (findView(id.csg_video_call_top_group) as ConstraintLayout).animate()
                    .setDuration(500)
                    .alpha(0f)
                    .translationY(-100f)
                    .withEndAction {
                        videoCallPresenter.stopTouchTimer()
                    }
                (findView(id.csg_video_call_bottom_group) as ConstraintLayout).animate()
                    .setDuration(500)
                    .alpha(0f)
                    .translationY(100f)
                    .withEndAction {
                        videoCallPresenter.stopTouchTimer()
                    }
            }
        }

        params.dialogEvent.observe(this) { value ->
            CsgParameterUtils.showDialog(value)
        }

    }

    /**
     * The button is disabled at once, but the spinner only fades in after a 200 ms delay, starting
     * from alpha 0. A reply that hides it sooner leaves the spinner unseen.
     */
    private fun showLoadingState(imageViewButton: ImageView, loadingSpinner: ProgressBar) {
        imageViewButton.isEnabled = false
        loadingSpinner.alpha = 0f
        loadingSpinner.visibility = View.VISIBLE
        loadingSpinner.animate()
            .alpha(1f)
            .startDelay = 200
    }
}
