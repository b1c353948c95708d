package com.soltavia.csg4.services.authentication

import android.content.Context
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Tells whether this installation signs in through Google, which is the case for the build
 * distributed through Google Play; only those users go through Play Billing.
 */
class GoogleAuthenticationService : KoinComponent {
    private val context: Context by inject()

    @Suppress("DEPRECATION")
    fun usesGoogleSsoAuthentication(): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == GOOGLE_PLAY_STORE

    private companion object {
        const val GOOGLE_PLAY_STORE = "com.android.vending"
    }
}
