/*
 * App-wide Glide module that registers the encrypted-image loader factory, so requests whose model
 * is a CsgEncryptedImage are fetched as decrypted InputStreams. It also limits Glide's own logging
 * to errors.
 */
package com.soltavia.csg4.services.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

@GlideModule
class CsgGlideModule : AppGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val factory = CsgEncryptedImageLoaderFactory()
        registry.append(CsgEncryptedImage::class.java, InputStream::class.java, factory)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }
}
