/*
 * Drives the contacts tab of the home screen, a contact's profile and the add-contact screen in
 * one test, all sharing the StorageAgent taken from Koin and the signed-in user from the rule.
 * Contacts are written straight into the repository, and the test reads back what the screens
 * render. The steps must run in this order. Bob is deleted before the filter step, so only Alice's
 * absence is checked there. Alice must exist before her profile opens, and the fake address-book
 * provider and the READ_CONTACTS grant must both be in place before the add-contact screen starts.
 */
package com.soltavia.csg4.modules.contacts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.Contacts
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.prireto.sc3.activities.AddContactActivity
import com.soltavia.csg4.startedActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContactStatus
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.components.CsgSegmentedControlGroup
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
    /**
     * The rule's user is the one who opens the home screen and supplies the other accounts used
     * below.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun contactsTabListsSearchesAndDeletesContactsAndAProfileMarksOneFavourite() {
        // Only the first part of the returned pair is used; its uid is both the stored contact's
        // uid and the profile's CONTACT_ID later on.
        val (alice, _) = user.otherUser("alice@example.org")
        val storage = get(StorageAgent::class.java)
        // Created before the home screen opens, so Alice must appear in the list's first load
        // rather than through an update.
        storage.contactRepository.createContact(alice.uid, "alice@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)

        val home = user.openHome()
        // Selecting the bottom navigation item is what switches the home screen to the contacts
        // list.
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.contacts_fragment
        waitUntil("the contact to be listed") { texts(home.window.decorView).contains("alice@example.org") }
        // a contact added while the list is open joins it
        storage.contactRepository.createContact("uid-of-bob", "bob@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)
        waitUntil("the new contact to be listed") { texts(home.window.decorView).containsAll(listOf("alice@example.org", "bob@example.org")) }
        // searching narrows the list
        home.findViewById<EditText>(R.id.search)!!.setText("ali")
        // "ali" matches Alice's address but not Bob's, so the list must drop Bob and keep Alice.
        waitUntil("the search to narrow the list") { texts(home.window.decorView).let { "alice@example.org" in it && "bob@example.org" !in it } }
        // a long press offers deleting a contact
        home.findViewById<EditText>(R.id.search)!!.setText("")
        // Clearing the search brings Bob back so that the long press below can find his row.
        waitUntil("the whole list again") { "bob@example.org" in texts(home.window.decorView) }
        longPress(home.window.decorView, "bob@example.org")
        shadowOf(Looper.getMainLooper()).idle()
        // The first item of the long-press dialog is taken to be delete; the next check requires
        // Bob gone and Alice still listed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil("the deleted contact to be gone") { texts(home.window.decorView).let { "alice@example.org" in it && "bob@example.org" !in it } }
        // the filter's slider, dragged on by the third finger of three after the first two lift, moves to groups
        val filter = home.findViewById<CsgSegmentedControlGroup>(R.id.filter_type_holder)!!
        // Bitmap.createBitmap throws on a zero width or height, so the filter must already be laid
        // out by this point.
        filter.draw(Canvas(Bitmap.createBitmap(filter.width, filter.height, Bitmap.Config.ARGB_8888)))
        // Touch positions below are multiples of this width; with equal segments, 2.5 × segment is
        // the middle of the third segment.
        val segment = filter.getChildAt(0).width.toFloat()
        // Builds one event with a pointer for each id, all at the same x and at mid-height. The
        // pointer index is packed into the action: ACTION_POINTER_DOWN for index 2 becomes 5 | (2
        // shl 8) = 0x205.
        fun touch(action: Int, index: Int, x: Float, vararg ids: Int) = filter.dispatchTouchEvent(MotionEvent.obtain(0, 0,
            action or (index shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids.size,
            ids.map { id -> MotionEvent.PointerProperties().also { it.id = id } }.toTypedArray(),
            ids.map { MotionEvent.PointerCoords().also { it.x = x; it.y = filter.height / 2f } }.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0))
        val onSlider = filter.sliderX + segment / 2
        touch(MotionEvent.ACTION_DOWN, 0, onSlider, 0)
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, onSlider, 0, 1)
        touch(MotionEvent.ACTION_POINTER_DOWN, 2, onSlider, 0, 1, 2)
        // As on Android, an up event still lists the lifting pointer. Index 0 is id 0 here and id
        // 1 on the next line, which leaves only id 2 down.
        touch(MotionEvent.ACTION_POINTER_UP, 0, onSlider, 0, 1, 2)
        touch(MotionEvent.ACTION_POINTER_UP, 0, onSlider, 1, 2)
        // Only the third finger (id 2) is still down; it drags to the third segment and lifts
        // there.
        touch(MotionEvent.ACTION_MOVE, 0, 2.5f * segment, 2)
        touch(MotionEvent.ACTION_UP, 0, 2.5f * segment, 2)
        // Advances the main looper's clock by one second so that any delayed work after the drag
        // runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil("the groups filter to leave Alice out") { "alice@example.org" !in texts(home.window.decorView) }

        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        profile.findViewById<View>(R.id.favorite_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Reads the contact back from storage by uuid; the favourite click must have set the bit
        // that DbContactStatus.hasFlag2 tests.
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
        // A 200-character name; the stored nickname must still be the earlier one.
        rename("A".repeat(200))
        assertEquals("Alice Smith", storage.contactRepository.getProfileCard(storage.contactRepository.getContactByUuid(alice.uid)!!).nickname)

        // a contact added from the phone's address book: Carol, with no phone number and one e-mail address
        val (carol, _) = user.otherUser("carol@example.org")
        // Queries whose first path segment is "contacts" get one row: id 7, no phone number, and
        // the name Carol Ray. Any other query gets a single e-mail value laid out in the caller's
        // projection. That projection must have exactly one column, because MatrixCursor.addRow
        // rejects a row whose length differs from the column count.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
                if (uri.pathSegments[0] == "contacts") MatrixCursor(arrayOf(Contacts._ID, Contacts.HAS_PHONE_NUMBER, Contacts.DISPLAY_NAME)).apply { addRow(arrayOf("7", 0, "Carol Ray")) }
                else MatrixCursor(projection).apply { addRow(arrayOf("carol@example.org")) }
            // The remaining operations are inert: no type, no inserted URI, and zero rows deleted
            // or updated.
            override fun onCreate() = true
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        // Granted before the add-contact screen starts, since that screen reads from the provider
        // above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)

        val addContact = Robolectric.buildActivity(AddContactActivity::class.java).setup().get()
        val link = addContact.findViewById<TextView>(R.id.csg_device_contacts_text)!!
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        val person = shadowOf(addContact).nextStartedActivityForResult
        // The picked contact's URI ends in 7, matching the id of the provider's only contact row.
        shadowOf(addContact).receiveResult(person.intent, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)))
        val address = shadowOf(addContact).nextStartedActivityForResult
        // Because Carol has no phone number, the next pick must be an e-mail address from
        // Email.CONTENT_URI.
        assertEquals(Email.CONTENT_URI, address.intent.data)
        shadowOf(addContact).receiveResult(address.intent, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(Email.CONTENT_URI, 9)))
        // The address field is filled from the provider's e-mail row.
        assertEquals("carol@example.org", addContact.findViewById<EditText>(R.id.add_email_alias)!!.text.toString())
        addContact.findViewById<View>(R.id.add_contact_add_btn)!!.performClick()
        startedActivity(CsgContactProfileActivity::class.java)
        // The stored contact must carry Carol's account uid, found by her e-mail address, not an
        // id from the address book.
        assertEquals(carol.uid, storage.contactRepository.findByEmail("carol@example.org")!!.uid)
    }
}
