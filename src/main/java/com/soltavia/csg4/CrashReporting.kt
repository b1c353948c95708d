package com.soltavia.csg4

import app.listeners.CrashHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prireto.sc3.storage.StorageAgent
import com.soltavia.csg4.services.user_details.UserDetails
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Crash reporting: an uncaught-exception handler that logs every crash, and Crashlytics collection
 * that follows the user's error-reporting setting once the user's database is loaded.
 */
class CrashReporting : KoinComponent {

    val crashlytics: FirebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    fun initialize() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()))
        update()
    }

    /** Reads the setting again; before the user's database is loaded collection stays off. */
    fun update() {
        crashlytics.setCrashlyticsCollectionEnabled(StorageAgent.isDatabaseLoaded() && get<UserDetails>().isErrorReportingEnabled())
    }

    fun updateFromSettings() = update()

    fun notifyConfigChanged() = update()
}
