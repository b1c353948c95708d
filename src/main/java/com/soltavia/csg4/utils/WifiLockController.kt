/*
 * Creates one high-performance Wi-Fi lock from the system WifiManager at construction, so a
 * Context must be injectable then; callers acquire and release it.
 */
package com.soltavia.csg4.utils

import android.content.Context
import android.net.wifi.WifiManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class WifiLockController : KoinComponent {
    private val appContext: Lazy<Context> = inject()
    private val wifiManager = appContext.value.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

    val wifiLock = wifiManager.createWifiLock(
            WifiManager.WIFI_MODE_FULL_HIGH_PERF, "CSG_Wifi_Lock")

    init {
        // Without reference counting, a single release frees the lock however many times it was
        // acquired.
        wifiLock.setReferenceCounted(false)
    }
}
