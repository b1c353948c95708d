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
}
