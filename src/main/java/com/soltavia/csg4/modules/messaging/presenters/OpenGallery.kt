/*
 * Opens the gallery picker for the messaging presenter. A storage read permission is requested
 * first, but only below Android Q.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.os.Build
import com.cellcrypt.federal.R

internal suspend fun CsgMessagingPresenter.openGallery() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Q and above skip the runtime permission, so the intent is posted straight away.
        pinLock.resumePending = true
        // 31 is the request code the gallery result comes back with
        getParameters().activityResultEvent.postValue(Pair(intentCreator.createGalleryIntent(), 31))
    } else {
        // Suspends until the permission request completes; a false result leads to the denial
        // message.
        val result = permissionsService.awaitPermissions(arrayOf(READ_EXTERNAL_STORAGE))
        if (result) {
            pinLock.resumePending = true
            getParameters().activityResultEvent.postValue(Pair(intentCreator.createGalleryIntent(), 31))
        } else {
            getParameters().messageResEvent.postValue(R.string.permission_denied_storage)
        }
    }
}
