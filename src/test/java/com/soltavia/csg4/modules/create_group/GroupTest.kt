/*
 * Takes a group through its whole life against an in-process server that has a GroupGateway
 * attached. First the user makes a group with Alice, renames it, gives it a picture, chats in it,
 * removes Alice and adds her again, and deactivates it. Then the user takes part in a group Alice
 * made and leaves another one from the contacts tab. Alice's phone is played by `fromAlice`, which
 * posts JSON to the gateway, and by `user.readBy`, which reads what reached her. The app only sees
 * server traffic when `fetchUntil` hands it the newest message waiting for the user, so each step
 * that depends on the server polls through it. Gateway and server state are read under their own
 * locks.
 */
package com.soltavia.csg4.modules.create_group

import android.app.Activity
import android.app.AlertDialog
import com.prireto.sc3.activities.ProfilePictureActivity
import java.time.Duration
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.group_profile.CsgGroupProfileActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.startedActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.soltavia.csg4.longPress
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import android.widget.EditText
import com.cellcrypt.federal.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContactStatus
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.pickPictureFromGallery
import com.soltavia.csg4.pressable
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.stubserver.GroupGateway
import com.soltavia.csg4.tap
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

/** Groups, kept by the server's group gateway (each signed-in test class runs in a process of its own). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GroupTest {
    /**
     * Besides signing in, the rule carries the server, the server's state and the user's email
     * used throughout.
     */
    @get:Rule
    val user = SignedInUser()

    /** Lets the app fetch what waits for it on the server until [done], as the server's notices make it. */
    private fun fetchUntil(what: String, done: () -> Boolean) = waitUntil(what) {
        // Copies, under the server state's lock, the messages waiting in every one of this user's
        // devices' inboxes, so the app is fed outside that lock.
        val waiting = synchronized(user.server.state) { user.server.state.accounts[user.email]!!.devices.values.flatMap { it.inbox } }
        // Only the newest waiting message is handed in on each poll; with nothing waiting, nothing
        // is handed in and `done()` is simply checked again.
        waiting.lastOrNull()?.let { VPhoneJobs.handInMessage(it.guid) }
        done()
    }

    /** Picks the contact shown as [email] in the contact picker [screen] started, and hands the choice back to [screen]. */
    private fun pickIn(screen: Activity, email: String) {
        // The picker must have been started for a result from `screen`; its intent is used both to
        // build the picker and to deliver the result.
        val pick = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CsgContactSelectActivity::class.java, pick.intent).setup().get()
        waitUntil("the contacts to be listed") { email in texts(picker.window.decorView) }
        // The clickable view showing the email is the contact's row in the picker.
        pressable(picker.window.decorView, email) { it.isClickable }.performClick()
        tap(picker, R.id.fab_confirm)
        // Hands the picker's result code and intent back to `screen`, completing the pick.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun groupMadeWithAContactIsKeptByTheGateway() {
        // The gateway is attached to the server, so messages sent to its uid reach it.
        val gateway = GroupGateway(user.server).also { user.server.groupGateway = it }
        // `otherUser` gives Alice's account and her keys; the keys are used to seal her posts and
        // to read what reaches her.
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        // The crypto core's name and version go into each of Alice's posts, and the name
        // identifies the keys looked up below.
        val core = get(CryptoService::class.java).getCore()
        // Alice's phone has exchanged keys with the gateway
        /** What Alice's phone posts to the gateway or a group; a body other than her key sealed to the gateway. */
        fun fromAlice(to: String, mimeType: String, body: String) = gateway.receive(alice, JsonObject().apply {
            // A key/up body is sent unchanged. Any other body is encrypted with the gateway's
            // public key and Alice's secret, and the cast throws unless the encryption succeeded.
            val sealed = if (mimeType == "key/up") body
                else (get(CryptoService::class.java).encrypt(body, gateway.publicKey.toByteArray(), aliceKeys.secret) as CsgEncryptResult.Success).ciphertext
            // Each post is a JSON object with to, mime_type and body, plus core as a two-item
            // array of name and version.
            addProperty("to", to); addProperty("mime_type", mimeType); addProperty("body", sealed)
            add("core", JsonArray().apply { add(core.name); add(core.version) })
        })
        // Alice's key material goes to the gateway first, before anything she seals to it.
        fromAlice(gateway.uid, "key/up", String(aliceKeys.keyMaterial))
        val storage = get(StorageAgent::class.java)
        // Alice is stored directly as a local contact, so she can be picked as a member without
        // any server exchange.
        storage.contactRepository.createContact(alice.uid, alice.email, null, 0, CsgContactOrigin.LOCAL_CREATION)
        user.openHome()
        // The app has the gateway's key once any control contact holds a key for this core.
        fetchUntil("the gateway's key") {
            storage.contactRepository.getAllEcsControlContacts().any { it.findKeyByCoreIdentifier(core.name) != null }
        }

        val screen = Robolectric.buildActivity(CsgCreateGroupActivity::class.java).setup().get()
        // Add members opens the contact picker for a result, which `pickIn` answers with Alice.
        tap(screen, R.id.add_members_button)
        pickIn(screen, alice.email)
        screen.findViewById<EditText>(R.id.group_name_input).setText("Climbing")
        tap(screen, R.id.create_group_button)
        // The new group is found as the contact for which `DbContactStatus.hasFlag20` holds; the
        // `single` below fails if there is none or more than one.
        fetchUntil("the group to be made") {
            storage.contactRepository.getAllContacts().any { DbContactStatus.hasFlag20(it.contactStatus) }
        }
        val group = storage.contactRepository.getAllContacts().single { DbContactStatus.hasFlag20(it.contactStatus) }
        assertEquals("Climbing", storage.contactRepository.getProfileCard(group).firstName)
        // The members must be Alice and this user's own account; they are compared as sets, so
        // order doesn't matter.
        assertEquals(setOf(alice.uid, user.server.state.account(user.email)!!.uid), get(GroupService::class.java).loadMembers(group.uid).map { it.uid }.toSet())
        // Alice's phone hears of it from the gateway
        val aliceReads = { mimeType: String -> user.readBy(alice, aliceKeys.secret, mimeType, gateway.publicKey.toByteArray()) }
        // Exactly one notification reached her, and its group_name is the group's name.
        assertEquals("Climbing", JsonParser.parseString(aliceReads("text/ecs-notification").single()).asJsonObject.get("group_name").asString)

        // renamed on its profile
        val profile = Robolectric.buildActivity(CsgGroupProfileActivity::class.java, Intent().putExtra(CsgActivityParameter.GROUP_UID_KEY, group.uid)).setup().get()
        // Texts are trimmed before matching because the member row's text carries a trailing
        // space, which the long press further down matches as it stands.
        waitUntil("the members to be listed") { "alice@example.org" in texts(profile.window.decorView).map { it.trim() } }
        // Renaming waits until the group itself holds a key for this core.
        fetchUntil("the group's key") { storage.contactRepository.getContactByUuid(group.uid)!!.findKeyByCoreIdentifier(core.name) != null }
        tap(profile, R.id.edit_name_button)
        // Idling lets the rename dialog appear before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.edit_text_dialog).setText("Bouldering")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The rename counts only once the gateway's copy of the group carries the new name.
        fetchUntil("the gateway to rename it") { synchronized(gateway) { gateway.groups[group.uid]!!.name } == "Bouldering" }
        // and given a picture from the gallery, which reaches the vault
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The clock was moved on a second first, as with the other screens' buttons; the tap
        // starts the picture screen that is built next.
        profile.findViewById<View>(R.id.profile_image)!!.performClick()
        val pictureScreen = Robolectric.buildActivity(ProfilePictureActivity::class.java, startedActivity(ProfilePictureActivity::class.java)).setup().get()
        // `pickPictureFromGallery` drives the picture screen to choose an image.
        pickPictureFromGallery(pictureScreen)
        fetchUntil("the picture to be kept for the group") {
            // The gateway keeps the picture as a path; the part after its last "/" names a file in
            // the server state, which must hold data.
            synchronized(gateway) { gateway.groups[group.uid]!!.picture }?.substringAfterLast("/")?.let { synchronized(user.server.state) { user.server.state.files[it]?.data } } != null
        }

        // a text in the group reaches Alice on behalf of this user
        tap(profile, R.id.chat_button)
        // The chat button starts the messaging screen, which is built from that intent.
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java, startedActivity(CsgMessagingActivity::class.java)).setup().get()
        chat.findViewById<EditText>(R.id.message_input)!!.setText("rope at six")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        // The text must be among the text/plain bodies Alice reads.
        fetchUntil("the text to reach Alice") { "rope at six" in aliceReads("text/plain") }
        // and Alice's answer shows in it
        fromAlice(group.uid, "text/plain", "see you there")
        fetchUntil("Alice's answer at the foot of the chat") {
            // Position 0 is the chat's foot, as the step's message says; scrolling there on each
            // poll keeps the newest message among the texts shown.
            chat.findViewById<RecyclerView>(R.id.messages_list).scrollToPosition(0)
            "see you there" in texts(chat.window.decorView)
        }

        // the administrator removes Alice
        longPress(profile.window.decorView, "alice@example.org ")
        // Idling shows the member's menu; item 2 is taken as removal, and the confirmation
        // dialog's positive button then goes through with it.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The removal must show both on the gateway and in the members the app has stored.
        fetchUntil("Alice to be removed") {
            alice.uid !in synchronized(gateway) { gateway.groups[group.uid]!!.members.keys } &&
                get(GroupService::class.java).loadMembers(group.uid).none { it.uid == alice.uid }
        }
        // and adds her again, picked in the picker
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(profile, R.id.add_contacts_button)
        // The profile's add button starts the same picker, which is answered with Alice again.
        pickIn(profile, alice.email)
        fetchUntil("Alice to be a member again") {
            alice.uid in synchronized(gateway) { gateway.groups[group.uid]!!.members.keys } &&
                get(GroupService::class.java).loadMembers(group.uid).any { it.uid == alice.uid }
        }
        // and deactivates the group
        tap(profile, R.id.deactivate_group_button)
        shadowOf(Looper.getMainLooper()).idle()
        // Confirms the deactivation in its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fetchUntil("the group to be deactivated") {
            // Deactivated means the gateway marks the group deleted and the app's stored group is
            // no longer a contact.
            synchronized(gateway) { gateway.groups[group.uid]!!.deleted } && DbContactStatus.isNotContact(storage.contactRepository.getContactByUuid(group.uid)!!.contactStatus)
        }

        // Alice makes a group with this user and Carol, whom this user does not know, and this user adds Carol
        val (carol, _) = user.otherUser("carol@example.org")
        // This user's server account supplies the uid and alias put into Alice's request.
        val me = user.server.state.account(user.email)!!
        // An add-group request from Alice: action, a req_id, version 1 and the name, plus initial
        // members, each with uid, alias and a permission of 4.
        val request = JsonObject().apply {
            addProperty("action", "add-group"); addProperty("req_id", "ropes"); addProperty("version", 1); addProperty("group_name", "Ropes")
            add("initial_members", JsonArray().apply {
                listOf(me, carol).forEach { add(JsonObject().apply { addProperty("uid", it.uid); addProperty("alias", it.email); addProperty("permission", 4) }) }
            })
        }
        // Like every body other than key/up, the request is sealed to the gateway.
        fromAlice(gateway.uid, "text/ecs-request", request.toString())
        // The group is read from the gateway right after the post, without polling, and exactly
        // one group named Ropes must exist.
        val ropes = synchronized(gateway) { gateway.groups.values.single { it.name == "Ropes" } }
        fetchUntil("this user to hear of it") { storage.contactRepository.getContactByUuid(ropes.uid) != null }
        val ropesProfile = Robolectric.buildActivity(CsgGroupProfileActivity::class.java, Intent().putExtra(CsgActivityParameter.GROUP_UID_KEY, ropes.uid)).setup().get()
        // Carol is listed among the members even though she is not yet this user's contact.
        waitUntil("Carol to be listed") { carol.email in texts(ropesProfile.window.decorView) }
        longPress(ropesProfile.window.decorView, carol.email)
        shadowOf(Looper.getMainLooper()).idle()
        // Item 0 of Carol's menu, followed by the confirmation, adds her as a contact.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Adding the contact is checked in local storage only, so a plain wait is enough.
        waitUntil("Carol to be a contact") { storage.contactRepository.getContactByUuid(carol.uid) != null }

        // another group, left from the contacts tab
        val home = user.openHome()
        get(GroupService::class.java).createGroup("Hiking", listOf(get(ContactService::class.java).toContactItem(storage.contactRepository.getContactByUuid(alice.uid)!!)))
        // `createGroup` is called directly rather than through the screens; the wait needs both
        // the gateway's group and the app's contact named Hiking.
        fetchUntil("the group to be made") { synchronized(gateway) { gateway.groups.values.any { it.name == "Hiking" } } && storage.contactRepository.getAllContacts().any { storage.contactRepository.getProfileCard(it).firstName == "Hiking" } }
        val hiking = synchronized(gateway) { gateway.groups.values.single { it.name == "Hiking" } }
        // (its profile, seen once, has the keys exchanged)
        Robolectric.buildActivity(CsgGroupProfileActivity::class.java, Intent().putExtra(CsgActivityParameter.GROUP_UID_KEY, hiking.uid)).setup()
        // Waits for the group's key, which opening its profile above brings about.
        fetchUntil("the group's key") { storage.contactRepository.getContactByUuid(hiking.uid)!!.findKeyByCoreIdentifier(core.name) != null }
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.contacts_fragment
        // The tab's views come up after the switch, so the filter is waited for until it is
        // clickable.
        waitUntil("the contacts tab") { home.findViewById<View>(R.id.filter_type_groups)?.isClickable == true }
        home.findViewById<View>(R.id.filter_type_groups).performClick()
        waitUntil("the group to be listed among the groups") { "Hiking" in texts(home.window.decorView) }
        // Long-presses the group's row; item 0 of its menu leaves the group.
        longPress(home.window.decorView, "Hiking")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        fetchUntil("the user to leave it") {
            // `hiking` is the gateway's own group object, read under the gateway's lock; after
            // leaving, only Alice remains, and the stored group is no longer a contact.
            synchronized(gateway) { hiking.members.keys } == setOf(alice.uid) && DbContactStatus.isNotContact(storage.contactRepository.getContactByUuid(hiking.uid)!!.contactStatus)
        }
    }
}
