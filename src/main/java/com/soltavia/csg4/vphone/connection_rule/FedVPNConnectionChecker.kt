/*
 * Reports whether the device's active network uses a VPN transport, reaching the
 * ConnectivityManager through the Koin-injected Context.
 */
package com.soltavia.csg4.vphone.connection_rule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedVPNConnectionChecker : KoinComponent {
    val context: Context by inject()

    fun isVpnConnected() : Boolean {
        val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns false if there is no active network or its capabilities are unavailable.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false

        // Only the VPN transport flag is tested, so any other transports the network also reports
        // do not change the result.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
