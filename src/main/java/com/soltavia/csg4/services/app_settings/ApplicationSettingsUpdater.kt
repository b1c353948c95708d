/*
 * Holds a PrivateStorageService and a CrashReporting, both injected lazily by Koin on first
 * access; it declares no methods.
 */
package com.soltavia.csg4.services.app_settings

import com.soltavia.csg4.CrashReporting
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ApplicationSettingsUpdater : KoinComponent {
    val privateStorage: PrivateStorageService by inject()
    @Suppress("unused")
    val crashReporting: CrashReporting by inject()
}
