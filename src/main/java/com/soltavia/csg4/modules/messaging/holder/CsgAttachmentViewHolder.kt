/*
 * Extends the message holder contract with the download progress circle, warning icon and
 * transfer-status icon that attachment rows need.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.widget.ImageView

import com.mivozo.progresscircula.ProgressCircula

interface CsgAttachmentViewHolder : MessageViewHolder {

    val downloadProgress: ProgressCircula

    val warningIcon: ImageView

    val transferStatusIcon: ImageView
}
