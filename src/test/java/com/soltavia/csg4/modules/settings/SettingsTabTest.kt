/*
 * Walks through the settings tab of a signed-in user. It toggles the connection switch, then fakes
 * losing and regaining the network through Robolectric's ConnectivityManager shadow, checking both
 * ConnectionService.computeStatus and the status text on screen. It opens the profile, sets a
 * picture from the gallery and checks that the file reached the test server. It then opens each
 * settings row's activity, flips an export preference and checks that it persists, and stores a
 * ringtone from the system picker's result. Last, it publishes a newer version on the test server
 * and waits for the update-found dialog.
 */
package com.soltavia.csg4.modules.settings

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.my_profile.MyProfileActivity
import com.soltavia.csg4.pickPictureFromGallery
import com.prireto.sc3.activities.ProfilePictureActivity
import com.prireto.sc3.contacts.ContactsAgent
import com.soltavia.csg4.modules.settings.notification.NotificationsAndSoundsSettingsActivity
import com.soltavia.csg4.modules.settings.preferences.PreferencesSettingsActivity
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.onWifi
import com.soltavia.csg4.pressable
import com.soltavia.csg4.services.setting.CsgSettingButton
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The settings tab of a signed-in user: going offline and back online (by the switch, and with the network), the profile, the screens its rows open (a preference and a ringtone kept), checking for updates. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTabTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun theConnectionSwitchAndTheNetworkTakeTheUserOfflineAndBackTheProfileAndEachRowOpenAndANewerVersionIsFound() {
        val home = user.openHome()
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.settings_fragment
        val connection = get(ConnectionService::class.java)
        waitUntil("the user to be online") { connection.computeStatus() == ConnectionStatus.CONNECTED }
        // Each click on this switch flips between offline and online, and is checked against both
        // the service and the shown status.
        val switch = home.findViewById<View>(R.id.csg_settings_connection)!!

        switch.performClick()
        waitUntil("the user to be offline") {
            connection.computeStatus() == ConnectionStatus.OFFLINE && home.getString(R.string.status_offline) in texts(home.window.decorView)
        }
        switch.performClick()
        waitUntil("the user to be online again") {
            connection.computeStatus() == ConnectionStatus.CONNECTED && home.getString(R.string.status_online) in texts(home.window.decorView)
        }
        // the device loses its network, then has it back: the status follows and the account registers again
        val connectivity = home.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        // Empty capabilities make the active network look unusable before the loss callback is
        // sent, so code that checks capabilities agrees with the callback.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        // Robolectric does not call registered network callbacks by itself, so each one is told of
        // the loss by hand.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        waitUntil("no network to be shown") {
            // The missing network shows up as the toolbar subtitle, not among the tab's texts.
            connection.computeStatus() == ConnectionStatus.NO_INTERNET && home.toolbar?.subtitle == home.getString(R.string.no_network_connection)
        }
        // onWifi is called before onAvailable, so the network state is in place when the callbacks
        // run.
        onWifi()
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        waitUntil("the user to be online with the network back") {
            connection.computeStatus() == ConnectionStatus.CONNECTED && home.toolbar?.subtitle == home.getString(R.string.status_online)
        }

        // the profile card opens the user's profile: name and e-mail
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the card ignores taps within a second of the device's start
        home.findViewById<View>(R.id.csg_settings_profile_layout)!!.performClick()
        // Building the profile from the intent the tap started gives it the same extras a real
        // launch would.
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java, startedActivity(MyProfileActivity::class.java)).setup().get()
        waitUntil("the profile to be shown") {
            // The e-mail is matched by containment, so text around it on the same view is allowed.
            profile.findViewById<TextView>(R.id.name_text)!!.text.toString() == "Bob Lee" && "bob@example.org" in profile.findViewById<TextView>(R.id.email_text)!!.text
        }
        // its avatar opens the picture screen: a picture from the gallery reaches the vault and the profile card contacts get
        profile.findViewById<View>(R.id.profile_image)!!.performClick()
        pickPictureFromGallery(Robolectric.buildActivity(ProfilePictureActivity::class.java, startedActivity(ProfilePictureActivity::class.java)).setup().get())
        waitUntil("the picture to reach the profile card") {
            // The card's uri ends in a file id, and the check passes once the test server holds
            // data under that id, read under the server state's lock.
            ContactsAgent.getOwnProfileCard().uri?.substringAfterLast("/")?.let { synchronized(user.server.state) { user.server.state.files[it]?.data } } != null
        }

        // each row opens its screen
        for (row in listOf(CsgSettingButton.Security, CsgSettingButton.Preferences, CsgSettingButton.NotificationAndSounds,
                CsgSettingButton.Backup, CsgSettingButton.Troubleshooting, CsgSettingButton.About)) {
            // Each row is found by its title and must have a click listener; building its activity
            // from the started intent proves that the row launched that class.
            pressable(home.window.decorView, home.getString(row.titleRes)) { it.hasOnClickListeners() }.performClick()
            Robolectric.buildActivity(row.activityClass!!.java, startedActivity(row.activityClass!!.java)).setup()
        }
        // a preferences switch keeps its setting
        val userDetails = get(UserDetails::class.java)
        // The current value is read first, so the test holds whichever way the setting starts.
        val confirmExports = userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)
        val preferences = Robolectric.buildActivity(PreferencesSettingsActivity::class.java).setup().get()
        val exportSwitch = preferences.findViewById<Switch>(R.id.export_attachment_confirmation_switch)!!
        assertEquals(confirmExports, exportSwitch.isChecked)
        assertEquals(View.GONE, preferences.findViewById<View>(R.id.call_rating_card)!!.visibility) // no support contact to rate calls to
        exportSwitch.performClick()
        // The flip must reach UserDetails and must also be shown by a newly built screen, proving
        // that it outlives the first instance.
        assertEquals(!confirmExports, userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION))
        assertEquals(!confirmExports, Robolectric.buildActivity(PreferencesSettingsActivity::class.java).setup().get()
            .findViewById<Switch>(R.id.export_attachment_confirmation_switch)!!.isChecked)
        // the ringtone picked in the system's picker becomes the app's ringtone
        val sounds = Robolectric.buildActivity(NotificationsAndSoundsSettingsActivity::class.java).setup().get()
        sounds.findViewById<View>(R.id.set_ringtone_row)!!.performClick()
        // The ringtone row launches the system picker for a result, and its reply is delivered by
        // hand with a picked uri.
        val picker = shadowOf(sounds).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val tone = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(sounds).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // The picked uri is kept as its string under RINGTONE_ID.
        assertEquals(tone.toString(), get(PrivateStorage::class.java).getString(PrivateKey.RINGTONE_ID))

        // the aux server names a newer version of the app
        user.server.state.publishVersion(home.packageName, "9.0.0")
        // Any clickable view with the check's title starts the update check. The wait ends when
        // the latest alert dialog carries the update-found title, which answers the 9.0.0 just
        // published for this package.
        pressable(home.window.decorView, home.getString(R.string.check_for_updates)) { it.isClickable }.performClick()
        waitUntil("the update check's answer") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == home.getString(R.string.check_for_updates_update_found_title)
        }
    }
}
