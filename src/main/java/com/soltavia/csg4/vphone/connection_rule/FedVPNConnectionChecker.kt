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

        // Throws if there is no active network or its capabilities are unavailable, instead of
        // returning false.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)!!

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
