/*
 * Checks how a voice call behaves alongside the phone's other audio. A cellular call in progress,
 * as GSMCallService sees it, holds back a new call. Once the cellular call ends, the call goes
 * out, and its sound output moves to a wired headset, then to a Bluetooth headset, and back to the
 * phone as each one comes and goes. The devices are faked through Robolectric's shadows of
 * TelephonyManager, BluetoothAdapter and AudioManager together with system broadcasts. CallService
 * is polled for the current call's sound output after each change. The steps depend on one
 * another's state, so their order matters.
 */
package com.soltavia.csg4.modules.call

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import com.prireto.sc3.R
import com.prireto.sc3.rtstack.GSMCallService
import com.prireto.sc3.rtstack.GSMCallState
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgSoundOutputType
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowDialog

/** A call meets the phone around it: a cellular call in progress, a wired headset plugged in and out, a Bluetooth headset. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PhoneAndHeadsetTest {
    /**
     * JUnit rule that signs the test's user in; `contactWithKey` and `openHome` come from it.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aCellularCallHoldsBackACallAndAWiredOrBluetoothHeadsetTakesTheCallsAudio() {
        val alice = user.contactWithKey("alice@example.org")
        val application = RuntimeEnvironment.getApplication()
        // Android requires READ_PHONE_STATE for reading the cellular call state and RECORD_AUDIO
        // for recording the microphone.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        user.openHome()
        // The app's own view of cellular calls, taken from the Koin graph.
        val cellular = get(GSMCallService::class.java)
        val telephony = shadowOf(application.getSystemService(TelephonyManager::class.java))
        // The call state is set again on every poll, so it repeats until the app has noticed it;
        // the wait ends when GSMCallService reports IN_CALL.
        waitUntil("the cellular call to be noticed") {
            telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            cellular.callState == GSMCallState.IN_CALL
        }

        // Opens Alice's profile by her uid.
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        tap(profile, R.id.voice_call_button)
        // A held-back call shows the `in_gsm_call` text on the profile and creates no call in
        // CallService.
        waitUntil("the call to be held back") { profile.getString(R.string.in_gsm_call) in texts(profile.window.decorView) }
        assertEquals(null, get(CallService::class.java).currentCall)

        // the cellular call over, the call goes out; a wired headset plugged in takes its audio, and gives it back
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // Any state other than IN_CALL is enough to end the wait.
        waitUntil("the cellular call to end") { cellular.callState != GSMCallState.IN_CALL }
        // One more second of clock, so the call button accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(profile, R.id.voice_call_button)
        // The call screen is built from the intent the tap started.
        val call = Robolectric.buildActivity(CsgCallActivity::class.java, startedActivity(CsgCallActivity::class.java)).setup().get()
        val calls = get(CallService::class.java)
        // Sends the wired-headset plug broadcast, whose "state" extra is 1 when plugged in and 0
        // when unplugged.
        fun headset(plugged: Boolean) = application.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", if (plugged) 1 else 0))
        headset(true)
        // Plugged in, the call's output must switch to HEADPHONES; the unplug below must bring it
        // back to INTERNAL_SPEAKER.
        waitUntil("the headset to take the call's audio") { calls.currentCall!!.soundOutput == CsgSoundOutputType.HEADPHONES }
        headset(false)
        waitUntil("the audio back on the phone") { calls.currentCall!!.soundOutput == CsgSoundOutputType.INTERNAL_SPEAKER }

        // a Bluetooth headset connecting takes it too, as the call's communication device
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The adapter is set enabled and on, and the headset profile connected, so the app finds a
        // connected Bluetooth headset when the broadcast below makes it look.
        val adapter = shadowOf(application.getSystemService(BluetoothManager::class.java).adapter)
        adapter.setEnabled(true)
        adapter.setState(BluetoothAdapter.STATE_ON)
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        val audio = application.getSystemService(AudioManager::class.java)
        // A Bluetooth SCO device is offered as the only available communication device; the check
        // below expects the app to select it.
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()))
        // The connection-state broadcast makes the app look again at the Bluetooth state set
        // above.
        application.sendBroadcast(Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
        waitUntil("the Bluetooth headset to take the call's audio") {
            // Both sides must agree: the call reports BLUETOOTH, and AudioManager's communication
            // device is the SCO device.
            calls.currentCall!!.soundOutput == CsgSoundOutputType.BLUETOOTH && audio.communicationDevice?.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
        }
        // Disconnecting the profile and broadcasting again must return the audio to the phone's
        // own speaker.
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED)
        application.sendBroadcast(Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
        waitUntil("the audio back on the phone") { calls.currentCall!!.soundOutput == CsgSoundOutputType.INTERNAL_SPEAKER }

        // with the call's audio kept to wired headphones, the loudspeaker is refused
        get(UserDetails::class.java).toggle(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)
        tap(call, R.id.csg_speaker_button)
        // The refusal shows up as a dialog, so the wait ends once the latest dialog is showing.
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // After the refused tap, the output stays on the internal speaker.
        assertEquals(CsgSoundOutputType.INTERNAL_SPEAKER, calls.currentCall!!.soundOutput)
        tap(call, R.id.csg_hangup_button)
        // Hanging up leaves CallService with no current call.
        waitUntil("the call to end") { calls.currentCall == null }
    }
}
