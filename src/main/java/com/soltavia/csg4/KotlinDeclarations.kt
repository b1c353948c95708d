/*
 * Extensions used across the app: cancelling tagged OkHttp calls, Glide request presets,
 * null-tolerant string checks, a callback adapter for permission requests, and mapping Booleans to
 * view visibility. The Glide helpers build on each other: withFallbackView first applies
 * noCacheFitCenter, then attaches a listener that toggles a separate view according to the load
 * result. loadEncrypted hands Glide one model object that holds both the path and the key
 * material.
 */
package com.soltavia.csg4

import com.prireto.sc3.commons.Consumer
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.soltavia.csg4.api.vault.CsgActiveRequestBody
import com.soltavia.csg4.services.glide.CsgEncryptedImage
import com.soltavia.csg4.services.permission.PermissionsService
import java.util.Locale
import okhttp3.Dispatcher

// Cancels every queued or running call whose request is tagged with the given value,
// notifying an active request body before the call itself is cancelled.
fun Dispatcher.cancelCallsWithTag(tag: Long) {
    (queuedCalls() + runningCalls())
        .filter { it.request().tag() == tag }
        .forEach { call ->
            (call.request().body as? CsgActiveRequestBody)?.activate()
            call.cancel()
        }
}

/**
 * Nothing is written to the disk cache, and the optional fit-center does not fail when the target
 * cannot apply it.
 */
fun <T> RequestBuilder<T>.noCacheFitCenter(): RequestBuilder<T> =
    diskCacheStrategy(DiskCacheStrategy.NONE).optionalFitCenter()

val String?.isEmptyOrBlank: Boolean
    get() = this.isNullOrBlank()

val String?.isNonBlank: Boolean
    get() = !this.isNullOrBlank()

// Compares both strings after lowercasing them with the default locale
fun String?.equalsIgnoreCase(other: String): Boolean {
    // Catches two equal strings without lowercasing. Since other is never null, a null receiver
    // always reaches the next check and gives false.
    if (this == other) {
        return true
    }
    if (this == null) {
        return false
    }
    // For example, "Vault" and "VAULT" both become "vault" and match.
    return this.lowercase(Locale.getDefault()) == other.lowercase(Locale.getDefault())
}

fun RequestManager.loadEncrypted(path: String?, keyMaterial: ByteArray?): RequestBuilder<Drawable> =
    load(CsgEncryptedImage(path, keyMaterial))

// The given view stays hidden while the image loads and is shown only if loading fails
fun <T> RequestBuilder<T>.withFallbackView(view: View): RequestBuilder<T> =
    noCacheFitCenter().listener(object : RequestListener<T> {
        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            view.visibility = View.INVISIBLE
            // Returning false lets Glide deliver the resource to the target as usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean
        ): Boolean {
            view.visibility = View.VISIBLE
            // Returning true tells Glide the failure is handled, so it does not apply its own
            // error handling to the target.
            return true
        }
    })

fun PermissionsService.requestPermission(permission: String, onResult: (Boolean) -> Unit) {
    // Wraps the Kotlin lambda in the Consumer type that requestPermissions expects, passing the
    // granted flag through unchanged.
    requestPermissions(Consumer { granted -> onResult(granted) }, permission)
}

/**
 * GONE frees the view's layout space; toVisibleOrInvisible below keeps that space.
 */
fun Boolean.toVisibleOrGone(): Int = if (this) View.VISIBLE else View.GONE

fun Boolean.toVisibleOrInvisible(): Int = if (this) View.VISIBLE else View.INVISIBLE
