/*
 * Reports device details for display: the current device name from Utils, or a localized unknown
 * string when no device is available, plus the Android release string. Koin resolves the injected
 * members lazily on first use.
 */
package com.soltavia.csg4.utils

import android.content.Context
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.crypto.CryptoService
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgSystemUtils: KoinComponent {

    private val systemProperties: SystemProperties by inject()

    private val cryptoService: CryptoService by inject()

    fun getDeviceName(context: Context): String {
        Utils.getCurrentDevice()?.let {
            return it.deviceName
        }
        return context.getString(R.string.unknown)
    }

    fun getAndroidVersion() : String {
        return Build.VERSION.RELEASE
    }
}
