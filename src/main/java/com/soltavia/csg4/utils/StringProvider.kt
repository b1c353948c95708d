/*
 * Resolves string resources, plain or formatted with arguments, through an application Context
 * that Koin injects lazily and reads on first use.
 */
package com.soltavia.csg4.utils

import android.content.Context

import org.koin.core.KoinComponent
import org.koin.core.inject

class StringProvider : KoinComponent {
    private val appContext: Lazy<Context> = inject()

    fun getString(stringId: Int): String {
        return appContext.value.getString(stringId)
    }

    fun getFormattedString(stringId: Int, vararg formatArgs: Any): String {
        return appContext.value.getString(stringId, *formatArgs)
    }
}
