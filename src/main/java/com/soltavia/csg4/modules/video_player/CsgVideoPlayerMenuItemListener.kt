/*
 * Turns a tap on a video player menu item into a request for the export or share dialog. The
 * request is checked against storage permissions on older Android versions. Each tap launches a
 * coroutine in the presenter's scope, so waiting for the permission result does not block the
 * click callback. On API 29 and above the dialog event is posted at once. Below that, the
 * coroutine waits for read and write external storage permission, then posts either the dialog
 * event or a denial string resource.
 */
package com.soltavia.csg4.modules.video_player

import android.Manifest
import android.view.MenuItem
import com.cellcrypt.federal.R
import kotlinx.coroutines.launch

/**
 * Binds an action to a corresponding menu item.
 * <p>
 * Possible actions for the menu items are export (0) or share (any other value).
 *
 * @param activity - owning activity.
 * @param action   - action to bind on click listener to.
 */
class CsgVideoPlayerMenuItemListener(
    val activity: CsgVideoPlayerActivity,
    val action: Int
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // An action of 0 exports. Every other value, negative ones included, shares.
        when (action) {
            0 -> {
                with(activity.videoPresenter) {
                    // `launch` resolves to the presenter's CoroutineScope through `with`, so the
                    // coroutine runs on the presenter's main dispatcher and job rather than one
                    // owned by the listener.
                    launch {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            getParameters().exportDialogEvent.value = Unit
                        } else {
                            // Suspends until the user answers. Both permissions are requested
                            // together, and only one Boolean comes back for the pair.
                            val permissionsGranted =
                                permissionsService.awaitPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                    )
                                )
                            if (!permissionsGranted) {
                                // A refusal posts the denial string resource instead of opening
                                // the dialog, so nothing is exported.
                                getParameters().iconResEvent.value = R.string.permission_denied_storage
                            } else {
                                getParameters().exportDialogEvent.value = Unit
                            }
                        }
                    }
                }
                // Returns before the launched coroutine finishes. The click is reported as handled
                // even while the permission request is still pending.
                return true
            }
            else -> {
                // Mirrors the export branch step for step, but raises shareDialogEvent instead of
                // exportDialogEvent.
                with(activity.videoPresenter) {
                    launch {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            getParameters().shareDialogEvent.value = Unit
                        } else {
                            val permissionsGranted =
                                permissionsService.awaitPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                    )
                                )
                            if (!permissionsGranted) {
                                getParameters().iconResEvent.value = R.string.permission_denied_storage
                            } else {
                                getParameters().shareDialogEvent.value = Unit
                            }
                        }
                    }
                }

                return true
            }
        }
    }
}
