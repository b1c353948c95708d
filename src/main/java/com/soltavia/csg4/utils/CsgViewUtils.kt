/*
 * Helpers for the soft keyboard and for showing an encrypted profile image. Both keyboard helpers
 * reach the InputMethodManager through the view's context. The image goes through Glide's
 * loadEncrypted and withFallbackView extensions, so the fallback view is made visible here
 * directly only when the path or key is missing.
 */
package com.soltavia.csg4.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.withFallbackView

object CsgViewUtils {
    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus comes first, because showSoftInput acts on the view that holds input focus.
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        // Hiding goes by the view's window token, so any view attached to that window will do.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the encrypted profile image in [imageView]; [fallbackView] (the initials) stays visible
     * when there is no image or it cannot be loaded.
     */
    @JvmStatic
    fun loadEncryptedProfileImageIntoImageView(
        parent: View, imagePath: String?, keyMaterial: ByteArray?, imageView: ImageView, fallbackView: View
    ) {
        // Without either value nothing is loaded: the initials are shown and imageView is left as
        // it is.
        if (imagePath == null || keyMaterial == null) {
            fallbackView.visibility = View.VISIBLE
            return
        }
        Glide.with(parent).loadEncrypted(imagePath, keyMaterial).withFallbackView(fallbackView).into(imageView)
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
