// Stand-in for Firebase Crashlytics, which no registry serves: it keeps the collection switch and
// the exceptions recorded while it is on, and sends nothing anywhere.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    var isCrashlyticsCollectionEnabled = false
        private set

    val recordedExceptions = mutableListOf<Throwable>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCrashlyticsCollectionEnabled = enabled
    }

    fun recordException(throwable: Throwable) {
        if (isCrashlyticsCollectionEnabled) recordedExceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Needs no FirebaseApp in this stub, unlike Firebase, which throws while none is
         * initialized.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
