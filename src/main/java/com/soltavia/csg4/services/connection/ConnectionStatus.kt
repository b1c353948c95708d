package com.soltavia.csg4.services.connection

/**
 * Defines the overall connection status of the application.
 */
enum class ConnectionStatus {
    /**
     * Distinct from NO_INTERNET, which names the network as the reason for being unconnected.
     */
    OFFLINE,

    NO_INTERNET,

    CONNECTING,

    CONNECTED,
}
