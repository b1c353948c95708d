/*
 * Plays one video attachment with the activity's presenter. The presenter is built from the item
 * id in the launch intent. bindParameters subscribes the screen to the presenter's parameters: the
 * URI feeds the VideoView, start and pause events drive playback, and other events show dialogs,
 * toasts and snackbars or finish the activity. The parameters hold the playback position, so
 * pausing records where playback stopped and the next start seeks back to it. Completion, playback
 * errors and the toolbar's navigation icon all close the player.
 */
package com.soltavia.csg4.modules.video_player

import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.MediaController
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.prireto.sc3.utils.ViewUtils
import kotlinx.android.synthetic.main.csg_video_player.*

class CsgVideoPlayerActivity : CsgActivity<CsgVideoPlayerParameters>() {

    override fun bindParameters(params: CsgVideoPlayerParameters) {
        window.statusBarColor = Color.BLACK

        // Exporting is hidden when external content is disabled
        val exportAllowed = !resources.getBoolean(R.bool.disable_external_content)

        // The !! throws if the layout has no action bar toolbar. Each menu item gets its own
        // listener instance, told apart only by the integer passed, 0 here and 1 for share.
        actionBarToolbar!!.apply {
            inflateMenu(R.menu.csg_video_player)
            menu.findItem(R.id.action_export_to_gallery).apply {
                setOnMenuItemClickListener(CsgVideoPlayerMenuItemListener(this@CsgVideoPlayerActivity, 0))
                isVisible = exportAllowed
            }

            // Sharing additionally needs the sharing_enabled flag
            val sharingEnabled = exportAllowed && resources.getBoolean(R.bool.sharing_enabled)
            menu.findItem(R.id.action_share).apply {
                setOnMenuItemClickListener(CsgVideoPlayerMenuItemListener(this@CsgVideoPlayerActivity, 1))
                isVisible = sharingEnabled
            }
        }

        params.videoUri.observe(this, Observer { uri -> video_view.setVideoURI(uri) })
        // Seeking before start resumes from the saved position. For example, a pause at 12000 ms
        // makes the next start continue at 12000 ms rather than from zero.
        params.startEvent.observe(this, Observer {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            video_view.seekTo(params.playbackPosition)
            video_view.start()
            mediaController!!.show()
        })
        params.pauseEvent.observe(this, Observer {
            clearKeepScreenOn()
            video_view.pause()
            // Storing the position after pausing is what lets the next start event seek back to
            // it.
            videoPresenter.getParameters().playbackPosition = video_view.currentPosition
        })

        mediaController = MediaController(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@CsgVideoPlayerActivity, R.color.video_player_toolbar_color))
        }
        // The unhandled key event listener exists only from Android P. On those versions, Back
        // pressed while the controller has focus finishes the activity, and returning true marks
        // the key as consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaController!!.addOnUnhandledKeyEventListener { _, event ->
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    finish()
                    true
                } else {
                    false
                }
            }
        }

        video_view.apply {
            setOnCompletionListener { finish() }
            setMediaController(mediaController)
            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own and the activity simply closes.
            setOnErrorListener { _, _, _ ->
                finish()
                true
            }
        }

        // The event value is destructured into the intent to launch and its request code.
        params.activityResultEvent.observe(this, Observer { (intent, requestCode) -> CsgParameterUtils.startActivityMaybeForResult(this, intent, requestCode) })
        params.messageEvent.observe(this, CsgToastTextObserver(this))
        params.titleEvent.observe(this, Observer { message -> ViewUtils.showSnackbarMessage(video_player_view, message) })
        params.iconResEvent.observe(this, Observer { iconRes -> ViewUtils.showPermissionDeniedSnackbar(this, mediaController, iconRes.toInt()) })
        params.dialogEvent.observe(this, Observer { data -> CsgParameterUtils.showDialog(data) })

        params.exportDialogEvent.observe(this, Observer {
            // Export runs only when OK is pressed. Cancel leaves the video untouched.
            CsgDialogUtils.createOkCancelDialog(
                context = this,
                title = R.string.actionbar_hint_export,
                message = R.string.export_to_gallery,
                okCallback = { videoPresenter.exportToGallery() }
            ).show()
        })

        params.shareDialogEvent.observe(this, Observer {
            CsgDialogUtils.createOkCancelDialog(
                context = this,
                title = R.string.actionbar_hint_share,
                message = R.string.export_to_gallery_and_share,
                okCallback = { videoPresenter.exportAndShare() }
            ).show()
        })

        params.finishEvent.observe(this, Observer { finish() })
    }

    override fun createPresenter(): CsgPresenter<CsgVideoPlayerParameters> {
        // If the extra is missing, NO_VALUE (-1) is passed to the presenter unchanged.
        return CsgVideoPlayerPresenter(this, attachmentId = intent.getLongExtra("CONVERSATION_ITEM_ID", NO_VALUE))
    }

    val actionBarToolbar: Toolbar?
        get() = action_bar_toolbar

    override fun initViews() {
        actionBarToolbar?.apply {
            title = getString(R.string.media)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { finish() }
        }
    }

    override fun getLayoutResId(): Int = R.layout.csg_video_player

    companion object {
        private const val NO_VALUE = -1L
    }

    // This cast throws ClassCastException if createPresenter returns any other presenter type.
    val videoPresenter: CsgVideoPlayerPresenter
        get() = presenter as CsgVideoPlayerPresenter

    // Stays null until bindParameters creates it, and the !! uses above depend on that having run.
    var mediaController: MediaController? = null
}
