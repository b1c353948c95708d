/*
 * Suspending extension that opens a file picker built by intentCreator, posted with 32 through
 * navigationIntents. From Android 10 on it launches at once; earlier it first awaits the storage
 * read permission and, if refused, posts a permission-denied message instead.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.Manifest
import android.os.Build
import com.cellcrypt.federal.R

suspend fun CsgMessagingPresenter.openFiles() {
    // The storage permission is only requested before Android 10
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // resumePending is set just before the intent is posted on both launch paths; the denied
        // path leaves it untouched.
        pinLock.resumePending = true
        intentCreator.create().also {
            getParameters().navigationIntents.postValue(Pair(it, 32))
        }
    } else {
        // Only a true result leads to the picker.
        if (permissionsService.awaitPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            pinLock.resumePending = true
            intentCreator.create().also {
                getParameters().navigationIntents.postValue(Pair(it, 32))
            }
        } else {
            getParameters().messageResEvent.postValue(R.string.permission_denied_storage)
        }
    }
}
