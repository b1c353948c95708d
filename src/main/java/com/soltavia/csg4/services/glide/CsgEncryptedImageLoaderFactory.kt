/*
 * Gives Glide a loader for CsgEncryptedImage models that accepts every model. Each load pairs a
 * cache key built from the model itself, relying on its content-based equals and hashCode, with a
 * new fetcher that performs the decryption. Requested width, height and options play no part.
 */
package com.soltavia.csg4.services.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class CsgEncryptedImageLoaderFactory : ModelLoaderFactory<CsgEncryptedImage, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<CsgEncryptedImage, InputStream> {
        override fun buildLoadData(
            model: CsgEncryptedImage,
            width: Int,
            height: Int,
            options: Options
        ) = ModelLoader.LoadData(ObjectKey(model), CsgEncryptedImageFetcher(model))

        override fun handles(model: CsgEncryptedImage) = true
    }

    override fun teardown() = Unit
}
