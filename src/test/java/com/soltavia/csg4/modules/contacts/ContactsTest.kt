package com.soltavia.csg4.modules.contacts

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContactStatus
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.longPress
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The contacts tab and a contact's profile, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactsTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun contactsTabListsSearchesAndDeletesContactsAndAProfileMarksOneFavourite() {
        val (alice, _) = user.otherUser("alice@example.org")
        val storage = get(StorageAgent::class.java)
        storage.contactRepository.createContact(alice.uid, "alice@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)

        val home = user.openHome()
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.contacts_fragment
        waitUntil("the contact to be listed") { texts(home.window.decorView).contains("alice@example.org") }
        // a contact added while the list is open joins it
        storage.contactRepository.createContact("uid-of-bob", "bob@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)
        waitUntil("the new contact to be listed") { texts(home.window.decorView).containsAll(listOf("alice@example.org", "bob@example.org")) }
        // searching narrows the list
        home.findViewById<EditText>(R.id.search)!!.setText("ali")
        waitUntil("the search to narrow the list") { texts(home.window.decorView).let { "alice@example.org" in it && "bob@example.org" !in it } }
        // a long press offers deleting a contact
        home.findViewById<EditText>(R.id.search)!!.setText("")
        waitUntil("the whole list again") { "bob@example.org" in texts(home.window.decorView) }
        longPress(home.window.decorView, "bob@example.org")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil("the deleted contact to be gone") { texts(home.window.decorView).let { "alice@example.org" in it && "bob@example.org" !in it } }

        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        profile.findViewById<View>(R.id.favorite_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(DbContactStatus.hasFlag2(storage.contactRepository.getContactByUuid(alice.uid)!!.contactStatus))
        // renamed; a name too long is refused
        fun rename(name: String) {
            profile.findViewById<View>(R.id.edit_name_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.edit_text_dialog).setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        rename("Alice Smith")
        waitUntil("the new name to show") { "Alice Smith" in texts(profile.window.decorView) }
        rename("A".repeat(200))
        assertEquals("Alice Smith", storage.contactRepository.getProfileCard(storage.contactRepository.getContactByUuid(alice.uid)!!).nickname)
    }
}
