package com.soltavia.csg4.dependency_injection

import android.content.Context
import org.koin.core.context.startKoin

internal class CsgKoin {
    /**
     * Starts the global Koin application
     * @param context The Android context handed to Koin
     */
    fun initialize(context: Context) {
        // startKoin sets up the global Koin context, so this should run only once per process.
        startKoin(
            appDeclaration = CsgKoinInitializer(context),
        )
    }
}
