package com.soltavia.csg4.services.attachment

import android.content.Context

import org.koin.core.KoinComponent

/**
 * Holds a lazily resolved context and has no operations yet.
 */
class VideoOperations : KoinComponent {

    private val scope = getKoin().rootScope
    private val contextLazy = lazy { scope.get<Context>() }

    private val context by contextLazy
}
