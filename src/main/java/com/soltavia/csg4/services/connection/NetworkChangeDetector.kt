package com.soltavia.csg4.services.connection

/**
 * Holds which transports the current network connection uses.
 */
class NetworkChangeDetector {
    /**
     * All flags start false, meaning no transport until one is set.
     */
    var cellularConnected = false
    var wifiConnected = false
    var vpnConnected = false

    /** True when Wi-Fi or cellular came or went since the last update. */
    fun hasConnectionChanged(wifi: Boolean, cellular: Boolean) = wifi != wifiConnected || cellular != cellularConnected

    /** True when a VPN came or went since the last update. */
    fun hasNetworkChanged(vpn: Boolean) = vpn != vpnConnected

    fun updateConnections(wifi: Boolean, cellular: Boolean, vpn: Boolean) {
        wifiConnected = wifi
        cellularConnected = cellular
        vpnConnected = vpn
    }
}
