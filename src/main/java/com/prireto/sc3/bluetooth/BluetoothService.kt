/*
 * Tracks whether a Bluetooth audio device is connected and steers call audio when that changes.
 * The state property is computed once at construction from the adapter and its headset, A2DP and
 * hearing-aid profiles. The instance then registers itself for adapter state and connection state
 * broadcasts. Each broadcast recomputes the state through queryState. Only when the result differs
 * does it store it, ask CallService to update sound output and have AudioService start or stop
 * Bluetooth audio. Properties are initialised in declaration order, so bluetoothManager must stay
 * above state, because queryState reads it.
 */
package com.prireto.sc3.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.soltavia.csg4.services.call.CallService
import com.prireto.sc3.audio.AudioService
import com.prireto.sc3.logging.Logger

import org.koin.core.KoinComponent
import org.koin.core.inject

class BluetoothService: BroadcastReceiver(), KoinComponent {
    private val contextLazy = inject<Context>()

    private fun getContext(): Context = contextLazy.value

    private val audioServiceLazy = inject<AudioService>()
    private val callServiceLazy = inject<CallService>()

    private val bluetoothManager = getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * The initial value is read synchronously while the object is built, and a denied permission
     * yields DISCONNECTED here as well.
     */
    var state: BluetoothState = queryState()

    /**
     * This runs after the property initialisers, so state already holds a value before the first
     * broadcast can arrive.
     */
    init {
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        }
        getContext().registerReceiver(this, intentFilter)
    }

    /**
     * Without the permission the adapter is never read and the result is DISCONNECTED. Otherwise
     * the device counts as connected only when the adapter is enabled, reports STATE_ON, and at
     * least one of the three profiles is STATE_CONNECTED. For example, adapter on, headset
     * disconnected and A2DP connected gives CONNECTED.
     */
    private fun queryState(): BluetoothState {
        // Android 12 (API 31) moved runtime Bluetooth access to BLUETOOTH_CONNECT, while older
        // releases use the BLUETOOTH permission.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.BLUETOOTH
        }

        val permissionDenied = ContextCompat.checkSelfPermission(
                getContext(),
                permission
        ) != PackageManager.PERMISSION_GRANTED

        if (permissionDenied) {
            Logger.log(BluetoothService::class.java, "Bluetooth: permission not granted")
            return BluetoothState.DISCONNECTED
        }

        val bluetoothAdapter = bluetoothManager.adapter
        val enabled = bluetoothAdapter.isEnabled
        val adapterState = bluetoothAdapter.state

        val stateHeadset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
        val stateA2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
        // The hearing-aid profile exists from API 29, and earlier versions get
        // BluetoothAdapter.ERROR, which never equals STATE_CONNECTED.
        val stateHearingAid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEARING_AID)
        else BluetoothAdapter.ERROR

        val connected = enabled && adapterState == BluetoothAdapter.STATE_ON &&
                (stateHeadset == BluetoothProfile.STATE_CONNECTED || stateA2dp == BluetoothProfile.STATE_CONNECTED
                        || stateHearingAid == BluetoothProfile.STATE_CONNECTED)
        val newState = if (connected) BluetoothState.CONNECTED else BluetoothState.DISCONNECTED

        val logStr = "Bluetooth: updating state to $newState, enabled: $enabled, adapter state: $adapterState, headset: $stateHeadset, A2DP: $stateA2dp" +
                " hearing aid: $stateHearingAid"

        Logger.log(BluetoothService::class.java, logStr)

        return newState
    }

    fun isConnected() = state == BluetoothState.CONNECTED

    /**
     * The intent extras are only logged, and the decision comes from a fresh queryState. Any
     * broadcast, even one with a null intent, therefore just triggers a re-check, and a broadcast
     * that leaves the state unchanged does nothing beyond logging.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes all four values null, and a missing extra reads as ERROR.
        val newState: Int? = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        val previousState: Int? = intent?.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR)
        val newConnectionState: Int? = intent?.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR)
        val previousConnectionState: Int? = intent?.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, BluetoothAdapter.ERROR)

        Logger.log(BluetoothService::class.java, "Bluetooth service: receiving broadcast, adapter state: $newState, previous adapter state: $previousState" +
                ", connection state: $newConnectionState, previous connection state: $previousConnectionState"
        )

        val shouldCall = queryState()
        if (state != shouldCall) {
            Logger.log(BluetoothService::class.java, "Bluetooth: dispatching state update: $shouldCall")
            state = shouldCall

            callServiceLazy.value.updateSoundOutput()
            // Inside apply, bluetoothService and callService resolve to AudioService's members,
            // not to this class. Bluetooth audio starts only when a device is connected and there
            // is a current call, and both other cases stop it. For example, a headset connecting
            // while no call is active still leads to stopBluetooth.
            audioServiceLazy.value.apply {
                val bluetoothConnected = bluetoothService.isConnected()
                val hasCall = callService.hasCurrentCall()
                when {
                    bluetoothConnected && hasCall -> {
                        startBluetooth()
                    }
                    bluetoothConnected && !hasCall -> {
                        stopBluetooth()
                    }
                    else -> {
                        stopBluetooth()
                    }
                }
            }
        }
    }
}
