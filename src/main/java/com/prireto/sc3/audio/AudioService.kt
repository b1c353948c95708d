/*
 * Routes call audio and logs its state. Each focus request is paired with a matching AudioManager
 * mode, and focus handling itself is delegated to CsgAudioFocusController, which shares the same
 * AudioManager. Call audio is switched to a Bluetooth device and back, using the
 * communication-device API on API 33 and above and SCO calls below that. Building an instance
 * registers it with the injected context as a receiver for SCO state broadcasts, so creating one
 * starts the logging in onReceive.
 */
package com.prireto.sc3.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.soltavia.csg4.services.call.CallService
import com.prireto.sc3.bluetooth.BluetoothService
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class AudioService: BroadcastReceiver(), KoinComponent {

    private val context: Context by inject()

    val callService: CallService by inject()

    val bluetoothService: BluetoothService by inject()

    /**
     * Property initializers run in declaration order. The injected context resolves here, and
     * audioManager must come before focusController, which takes it.
     */
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val focusController: CsgAudioFocusController = CsgAudioFocusController(audioManager)

    init {
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        context.registerReceiver(this, filter)
    }

    /**
     * Focus is released first, then the mode is reset to normal.
     */
    fun abandonAudioFocus() {
        focusController.abandonAudioFocus()
        setAudioMode(AudioManager.MODE_NORMAL)
    }

    fun requestAudioFocus(attributes: AudioAttributes) {
        focusController.requestAudioFocus(attributes)
        // For example, voice-communication attributes give MODE_IN_COMMUNICATION. Media
        // attributes, as built by createMediaAttributes, fall through to MODE_NORMAL.
        val newAudioMode = when (attributes.usage) {
            AudioAttributes.USAGE_VOICE_COMMUNICATION -> AudioManager.MODE_IN_COMMUNICATION
            AudioAttributes.USAGE_NOTIFICATION_RINGTONE -> AudioManager.MODE_RINGTONE
            else -> AudioManager.MODE_NORMAL
        }
        setAudioMode(newAudioMode)
    }

    fun startBluetooth() {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            val availableDevices = audioManager.availableCommunicationDevices

            availableDevices.forEach { device ->
                Logger.log(AudioService::class.java,
                    "Bluetooth: available communication device: ${device.id}, ${device.productName}, ${device.type}")
            }

            val bluetoothDeviceTypes = listOf(
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_BLE_HEADSET,
                AudioDeviceInfo.TYPE_BLE_SPEAKER,
                AudioDeviceInfo.TYPE_BLE_BROADCAST,
                AudioDeviceInfo.TYPE_HEARING_AID
            )

            // The first device in AudioManager's list whose type is in bluetoothDeviceTypes is
            // picked. The order of bluetoothDeviceTypes does not rank devices.
            val bluetoothDevice = availableDevices.find { it.type in bluetoothDeviceTypes }
            if (bluetoothDevice != null) {
                audioManager.isBluetoothScoOn = true

                audioManager.setCommunicationDevice(bluetoothDevice)
                val bluetoothDeviceId = bluetoothDevice.id
                val bluetoothDeviceProductName = bluetoothDevice.productName
                val bluetoothDeviceType = bluetoothDevice.type
                Logger.log(
                    AudioService::class.java,
                    "Bluetooth: communication device started, $bluetoothDeviceId, $bluetoothDeviceProductName, $bluetoothDeviceType"
                )
            } else {
                Logger.log(
                    AudioService::class.java,
                    "Bluetooth: communication device not started because no suitable device was found, will try do start SCO"
                )
            }
        } else {
            // Below API 33, SCO is started without looking for a device. Whether it connects shows
            // up only later, in the broadcast that onReceive logs.
            audioManager.isBluetoothScoOn = true
            audioManager.startBluetoothSco()
            Logger.log(AudioService::class.java, "Bluetooth: SCO started")
        }
    }

    fun stopBluetooth() {
        // Stopping mirrors the API split used in startBluetooth.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            audioManager.isBluetoothScoOn = false
            audioManager.clearCommunicationDevice()
            Logger.log(AudioService::class.java, "Bluetooth: communication device cleared")
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            Logger.log(AudioService::class.java, "Bluetooth: SCO stopped")
        }
    }

    fun setAudioMode(newAudioMode: Int) {
        audioManager.mode = newAudioMode

        // The name is only for the log line. A value with no case here is printed as UNKNOWN(n).
        val newAudioModeString = when(newAudioMode) {
            AudioManager.MODE_CURRENT -> "MODE_CURRENT"
            AudioManager.MODE_NORMAL -> "MODE_NORMAL"
            AudioManager.MODE_RINGTONE -> "MODE_RINGTONE"
            AudioManager.MODE_IN_CALL -> "MODE_IN_CALL"
            AudioManager.MODE_IN_COMMUNICATION -> "MODE_IN_COMMUNICATION"
            AudioManager.MODE_CALL_SCREENING -> "MODE_CALL_SCREENING"
            AudioManager.MODE_INVALID -> "MODE_INVALID"
            else -> "UNKNOWN($newAudioMode)"
        }
        Logger.log(AudioService::class.java, "Audio service: audio mode updated: $newAudioModeString")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here. A missing extra defaults to -1, which is the value of
        // SCO_AUDIO_STATE_ERROR, so it logs under that name.
        val scoAudioState = intent!!.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)

        val scoAudioStateString = when (scoAudioState) {
            AudioManager.SCO_AUDIO_STATE_ERROR -> "SCO_AUDIO_STATE_ERROR"
            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> "SCO_AUDIO_STATE_DISCONNECTED"
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> "SCO_AUDIO_STATE_CONNECTED"
            AudioManager.SCO_AUDIO_STATE_CONNECTING -> "SCO_AUDIO_STATE_CONNECTING"
            else -> "UNKNOWN($scoAudioState)"
        }
        Logger.log(AudioService::class.java, "Bluetooth: SCO state updated: $scoAudioStateString")
    }
}
