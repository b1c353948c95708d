/*
 * A Glide listener that changes two views when a picture load finishes. On failure it shows
 * loadingView and fills the image with a fixed colour resource. On success it hides loadingView
 * and leaves Glide to place the image.
 */
package com.soltavia.csg4

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cellcrypt.federal.R

class ProfilePictureEditorListener(private val loadingView: View, private val imageView: ImageView) :
    RequestListener<Any?> {

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Any?>?, isFirstResource: Boolean
    ): Boolean {
        loadingView.visibility = View.VISIBLE
        imageView.setImageResource(R.color.profile_picture_background)
        // Returning true stops Glide from applying its own error handling over the colour set
        // above.
        return true
    }

    override fun onResourceReady(
        resource: Any?,
        model: Any?,
        target: Target<Any?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        loadingView.visibility = View.INVISIBLE
        // Returning false lets Glide set the loaded resource on the target.
        return false
    }
}
