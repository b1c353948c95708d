/*
 * Carries a nullable activity, a stream Uri, its MIME type and nullable text as read-only
 * properties.
 */
package com.soltavia.csg4.modules.base.intents

import android.app.Activity
import android.net.Uri
import org.koin.core.KoinComponent

class CsgShareFileIntentBuilder(
        val activity: Activity?,
        val streamUri: Uri,
        val mimeType: String,
        val text: CharSequence?
) : KoinComponent
