/*
 * Two-value connection status that BluetoothService computes and exposes.
 */
package com.prireto.sc3.bluetooth

enum class BluetoothState {
    DISCONNECTED,
    CONNECTED
}
