/*
 * Reports external content as enabled only when the boolean resource read from the Koin-injected
 * Context is false.
 */
package com.soltavia.csg4.utils

import android.content.Context

import com.cellcrypt.federal.R

import org.koin.core.KoinComponent
import org.koin.core.inject

class SystemProperties : KoinComponent {
    private val appContext: Lazy<Context> = inject()

    fun isExternalContentEnabled(): Boolean {
        return !appContext.value.resources.getBoolean(R.bool.disable_external_content)
    }
}
