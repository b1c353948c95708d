/*
 * Tests a PBX contact's screen. An extension written straight to the repository is listed, and a
 * second one is added through the add screen. The list is narrowed by search, one extension is
 * deleted through its options dialog, and a call is started from the toolbar. After the add screen
 * finishes, a new PbxContactActivity is built from the first one's intent, so its list is read
 * again from storage.
 */
package com.soltavia.csg4.modules.pbx

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.cellcrypt.federal.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.storage.StorageAgent
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.pbx.extensions.PbxAddExtensionActivity
import com.soltavia.csg4.pressable
import com.soltavia.csg4.services.call.CallService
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A PBX contact: a contact with extensions (each signed-in test class runs in a process of its own). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PbxContactTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun extensionsAreListedSearchedAddedDeletedAndTheContactCalled() {
        val office = user.contactWithKey("office@example.org")
        val storage = get(StorageAgent::class.java)
        // an extension, as a restored backup holds it
        storage.pbxExtensionRepository.createExtension(office.uid, office.email, "Front desk", "201")

        val home = user.openHome()
        // Setting the selected item by id switches the bottom navigation to the contacts list, as
        // a tap on the tab would.
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.contacts_fragment
        waitUntil("the contact to be listed") { office.email in texts(home.window.decorView) }
        pressable(home.window.decorView, office.email) { it.isClickable }.performClick()
        // startedActivity gives the intent the contacts list launched for this contact, which
        // shows that a contact with extensions opens PbxContactActivity and passes its extras on.
        val pbx = Robolectric.buildActivity(PbxContactActivity::class.java, startedActivity(PbxContactActivity::class.java)).setup().get()
        // The number is shown with a leading #, so the stored 201 appears as #201.
        waitUntil("the extension to be listed") { texts(pbx.window.decorView).containsAll(listOf("Front desk", "#201")) }

        // another one added
        pbx.findViewById<View>(R.id.add_extension_button)!!.performClick()
        val add = Robolectric.buildActivity(PbxAddExtensionActivity::class.java, startedActivity(PbxAddExtensionActivity::class.java)).setup().get()
        add.findViewById<EditText>(R.id.pbx_add_name_edit_text)!!.setText("Lab")
        add.findViewById<EditText>(R.id.pbx_add_extension_edit_text)!!.setText("305")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        add.findViewById<View>(R.id.button_add_pbx_action)!!.performClick()
        // The add screen finishing is taken as the extension having been saved.
        waitUntil("the new extension to be kept") { add.isFinishing }
        // A fresh instance is built instead of reusing the first screen, so the list reflects
        // storage after the add.
        Robolectric.buildActivity(PbxContactActivity::class.java, pbx.intent).setup().get().let { again ->
            waitUntil("both to be listed") { texts(again.window.decorView).containsAll(listOf("Front desk", "Lab")) }
            // a search narrows the list
            again.findViewById<EditText>(R.id.search)!!.setText("La")
            waitUntil("the search to narrow it") { texts(again.window.decorView).let { "Lab" in it && "Front desk" !in it } }
            // Clearing the search brings back the full list before the delete.
            again.findViewById<EditText>(R.id.search)!!.setText("")
            // one deleted through its options
            waitUntil("the whole list") { "Front desk" in texts(again.window.decorView) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            pressable(again.window.decorView, "Front desk") { it.isClickable }.performClick()
            // Idling runs the work the click posted, so the options dialog exists before
            // ShadowDialog.getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_extension_button)!!.performClick()
            waitUntil("the extension to be gone") { texts(again.window.decorView).let { "Lab" in it && "Front desk" !in it } }
            // Storage must hold only the added extension's number, which confirms the delete
            // reached the repository and not only the list.
            assertEquals(listOf("305"), storage.pbxExtensionRepository.findByPbxUid(office.uid).map { it.extensionNumber })

            // and the contact called
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            again.findViewById<View>(R.id.toolbar_call)!!.performClick()
            // Polls the call service until its current call belongs to this contact; a null call
            // or contact keeps the wait going.
            waitUntil("the call to start") { get(CallService::class.java).currentCall?.contact?.uid == office.uid }
        }
    }
}
