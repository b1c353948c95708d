/*
 * Gathers version and device details: the cryptographic core version and device name come through
 * Koin-injected services, the phone library version from a static call, and the Android release
 * from platform build constants.
 */
package com.soltavia.csg4.services.system_details

import android.content.Context
import android.os.Build
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.utils.CsgSystemUtils
import com.ralsalix.vphone.VPhone
import org.koin.core.KoinComponent
import org.koin.core.inject

class SystemDetails : KoinComponent {

    private val context: Context by inject()
    private val cryptoService: CryptoService by inject()

    /**
     * A getter, so each read asks the crypto service again instead of caching a value.
     */
    val cryptographicCoreVersion: String get() = cryptoService.getVersion()

    val vPhoneVersion: String get() = VPhone.version()

    fun getDeviceSummary() = CsgSystemUtils.getDeviceName(context)

    fun getAndroidVersion(): String {
        CsgSystemUtils.getAndroidVersion()
        return Build.VERSION.RELEASE
    }
}
