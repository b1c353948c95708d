/*
 * Holds the display labels for the three download choices.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import android.content.Context

import com.cellcrypt.federal.R

import org.koin.core.KoinComponent
import org.koin.core.inject

internal object AutomaticDownloadOptionStrings : KoinComponent {
    private val context: Context by inject()

    /**
     * The labels are resolved once, when the object is first used, so a Context must be registered
     * in Koin by then; they are not read again afterwards.
     */
    val never = context.getString(R.string.never)
    val always = context.getString(R.string.always)
    val onlyOnWifi = context.getString(R.string.only_on_wifi)
}
