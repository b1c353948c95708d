/*
 * Shared click listener whose action number selects a behavior. The view argument is cast to the
 * type that behavior expects. The behaviors are requesting microphone permission, closing the
 * video player, opening the get-started screen from welcome, dismissing a dialog, and finishing
 * the activity that hosts an image or profile-picture fragment.
 */
package com.soltavia.csg4.modules.sign_in.mic_permission

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.onboarding.CsgGetStartedActivity
import com.soltavia.csg4.modules.video_player.CsgVideoPlayerActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomePresenter
import com.prireto.sc3.fragments.ImageAttachmentViewFragment
import com.prireto.sc3.fragments.ProfilePictureFragment
import kotlinx.coroutines.launch

/**
 * Because view is untyped, passing an object that does not match the action's cast throws
 * ClassCastException when the click happens.
 */
class MicPermissionClickListener(val view: Any?, val action: Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val permissionsActivity = view as CsgMicPermissionActivity
                val permissionsPresenter = permissionsActivity.presenter as CsgMicPermissionPresenter
                // awaitPermissions suspends inside the presenter's scope, and the result decides
                // which event is posted.
                permissionsPresenter.launch {
                    val granted =
                        permissionsPresenter.permissionsService.awaitPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
                    if (granted) {
                        // The activity observes permissionGrantedEvent and finishes. A denial
                        // instead puts the microphone message resource into iconResEvent for the
                        // snackbar.
                        permissionsPresenter.parameters.permissionGrantedEvent.value = Unit
                    } else {
                        permissionsPresenter.parameters.iconResEvent.value = R.string.permission_denied_microphone
                    }
                }
            }
            1 -> {
                val videoPlayerActivity = view as CsgVideoPlayerActivity
                videoPlayerActivity.finish()
            }
            2 -> {
                val welcomeActivity = view as CsgWelcomeActivity
                val welcomePresenter = welcomeActivity.presenter as CsgWelcomePresenter
                welcomePresenter.parameters.activityResultEvent.value =
                    Intent(
                        welcomePresenter.context,
                        CsgGetStartedActivity::class.java
                    ) to null
            }
            3 -> {
                val alertDialog = view as AlertDialog
                alertDialog.dismiss()
            }
            // There is no branch for 4, so action 4 falls to else and expects a
            // ProfilePictureFragment.
            5 -> {
                val imageViewFragment = view as ImageAttachmentViewFragment
                val activity = imageViewFragment.activity

                // The fragment must be attached, because a null activity makes the !! throw.
                activity!!.finish()
            }
            else -> {
                val profileFragment = view as ProfilePictureFragment
                val activity = profileFragment.activity

                activity!!.finish()
            }
        }
    }
}
