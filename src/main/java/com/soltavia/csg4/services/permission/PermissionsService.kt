/*
 * Checks runtime permissions against the application context and asks the current activity only
 * for the missing ones. The caller's callback is held until the activity passes the result to
 * onRequestPermissionsResult. awaitPermissions wraps this flow in a suspending call.
 */
package com.soltavia.csg4.services.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.prireto.sc3.MainApplication
import com.prireto.sc3.commons.Consumer
import kotlinx.coroutines.CompletableDeferred

class PermissionsService {
    /**
     * Only the latest callback is kept. A second request made before the first is answered
     * replaces it, and the first caller never receives a result.
     */
    private var resultCallback: Consumer<Boolean>? = null

    fun hasAllPermissions(vararg permissions: String) = getMissingPermissions(*permissions).isEmpty()

    fun getMissingPermissions(vararg permissions: String): List<String> = permissions.mapNotNull { permission ->
        permission.takeIf {
            val permissionStatus = ContextCompat.checkSelfPermission(MainApplication.context, permission)
            permissionStatus != PackageManager.PERMISSION_GRANTED
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, results: IntArray) {
        // 20 is the request code used in requestPermissions
        if (requestCode == 20) {
            // An empty results array counts as denied.
            val allGranted = results.isNotEmpty() && results.all { it == PackageManager.PERMISSION_GRANTED }
            // Throws if this request code arrives without a prior requestPermissions call that
            // stored a callback.
            resultCallback!!.accept(allGranted)
        }
    }

    suspend fun awaitPermissions(permissions: Array<String>): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        // When every permission is already granted, the callback runs at once and completes the
        // deferred before await, so this returns true without suspending.
        requestPermissions(Consumer { deferred.complete(it) }, *permissions)
        return deferred.await()
    }

    fun requestPermissions(callback: Consumer<Boolean>, vararg permissions: String) {
        val missingPermissions = getMissingPermissions(*permissions)
        if (missingPermissions.isNotEmpty()) {
            resultCallback = callback
            // Needs a non-null current activity. That activity must forward its permission result
            // to onRequestPermissionsResult, or the callback is never called.
            ActivityCompat.requestPermissions(MainApplication.currentActivity!!, missingPermissions.toTypedArray(), 20)
        } else
            callback.accept(true)
    }

}
