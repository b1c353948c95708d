package com.soltavia.csg4

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import java.security.Permission
import java.time.Duration
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import androidkeystore.AndroidKeyStoreProvider
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.prireto.sc3.R
import com.prireto.sc3.crypto.struct.CryptoKeyStruct
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbMessage
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import com.prireto.sc3.utils.Utils
import com.soltavia.csg4.stubserver.VaultFile
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.user_api.CsgCredentials
import com.soltavia.csg4.services.user_api.CsgSignInResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soltavia.csg4.stubserver.Account
import com.soltavia.csg4.stubserver.Message
import com.soltavia.csg4.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/**
 * A user of this device, signed in on the stand-in server through the app's own Authenticator, as the sign-in screen
 * does it; as a rule, signed in before each test and signed out after it.
 */
class SignedInUser(val email: String = "bob@example.org") : ExternalResource() {
    val server = StubServer()

    override fun before() {
        AndroidKeyStoreProvider.install()
        RuntimeEnvironment.getApplication()
        // Android creates the manifest's content providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        onWifi()
        server.start()
        server.state.signUp(email, PASSWORD_HASH, "Bob", "Lee")
        val result = runBlocking { get(Authenticator::class.java).signIn(CsgCredentials.UsernameAndPassword(email, PASSWORD_HASH), server.baseUrl) }
        check(result is CsgSignInResult.Success) { "sign-in failed: $result" }
        waitUntil("the SIP account to register") { get(ConnectionService::class.java).isAccountRegistered() }
    }

    /** Opens the app on its home screen, as after sign-in, and waits for the profile it then fetches. */
    fun openHome(): CsgHomeActivity {
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
        waitUntil("the user's profile") { !get(PrivateStorage::class.java).getString(PrivateKey.ALIAS_LIST).isNullOrEmpty() }
        return home
    }

    /** Another user, signed in on their own phone: an account with a device that has published its key. */
    fun otherUser(email: String): Pair<Account, CryptoKeyStruct> {
        val account = server.state.signUp(email, PASSWORD_HASH, "Alice", "Doe")!!
        val core = get(CryptoService::class.java).getCore()
        val keys = core.generateSigningKey()
        synchronized(server.state) { server.state.registerDevice(account, "device-of-$email", listOf(core.name, Base64.encodeToString(keys.keyMaterial, Base64.NO_WRAP))) }
        return account to keys
    }

    /** Another user who is a contact of this one, with their key on this device, as after a key exchange. */
    fun contactWithKey(email: String): Account {
        val (account, keys) = otherUser(email)
        val storage = get(StorageAgent::class.java)
        val core = get(CryptoService::class.java).getCore()
        val contact = storage.contactRepository.createContact(account.uid, email, null, 0, CsgContactOrigin.LOCAL_CREATION)
        storage.contactRepository.setProfileCardData(contact, core.name, core.version, keys.keyMaterial)
        return account
    }

    /** The chat with [contact], opened as the app opens it. */
    fun openChat(contact: Account): CsgMessagingActivity = chatScreen(contact).get()

    /** The chat with [contact], shown, with its lifecycle at hand. */
    fun chatScreen(contact: Account): ActivityController<CsgMessagingActivity> {
        val id = get(StorageAgent::class.java).contactRepository.getContactByUuid(contact.uid)!!.id
        return Robolectric.buildActivity(CsgMessagingActivity::class.java, Intent().putExtra(CsgActivityParameter.CONTACT_ID, id)).setup()
    }

    /** [contact]'s key, as this device holds it after a key exchange. */
    fun keyOf(contact: Account): ByteArray =
        get(StorageAgent::class.java).contactRepository.getContactByUuid(contact.uid)!!.findKeyByCoreIdentifier("score")!!.key

    /** A contact of this user with a chat already holding these received texts, stored as the receiver stores them. */
    fun chatWith(email: String, vararg texts: String): DbContact {
        val storage = get(StorageAgent::class.java)
        val contact = storage.contactRepository.createContact("uid-of-$email", email, null, 0, CsgContactOrigin.LOCAL_CREATION)
        val conversation = storage.conversationRepository.findConversationByKey(contact.id)
        texts.forEachIndexed { n, text ->
            storage.conversationItemRepository.save(DbMessage("guid-$n-of-$email", true, conversation, contact, text).apply {
                timestampServer = Date(); timestampSent = Date(); timestampReceived = Date(); timestampSort = Date()
            })
        }
        return contact
    }

    /** A message from [sender]'s phone to this user, queued on the server as its messaging API would. */
    fun send(sender: Account, mimeType: String, body: String) {
        val core = get(CryptoService::class.java).getCore()
        val fields = JsonObject().apply {
            addProperty("mime_type", mimeType)
            addProperty("body", body)
            add("core", JsonArray().apply { add(core.name); add(core.version) })
            addProperty("date", System.currentTimeMillis() / 1000.0)
        }
        synchronized(server.state) {
            val me = server.state.account(email)!!
            server.state.queue(Message(server.state.newId(), sender.uid, sender.email, me.uid, fields, Long.MAX_VALUE), me)
        }
    }

    /** A 1×1 PNG from [sender]'s phone, sent as [sendFile] sends it. */
    fun sendPhoto(sender: Account, senderKeys: CryptoKeyStruct) = sendFile(sender, senderKeys, PNG, "image/png", "photo.png")

    /** A file from [sender]'s phone: sealed, put in the vault, and sent to this user with what opens it. */
    fun sendFile(sender: Account, senderKeys: CryptoKeyStruct, data: ByteArray, type: String, filename: String) {
        val crypto = get(CryptoService::class.java)
        send(sender, "key/up", String(senderKeys.keyMaterial))
        val sealedFile = ByteArrayOutputStream()
        val fileKey = crypto.encrypt(data.inputStream(), sealedFile)!!
        val file = synchronized(server.state) {
            VaultFile(server.state.newId(), server.state.newId(), sender.uid, server.state.randomToken(), System.currentTimeMillis() / 1000.0, Long.MAX_VALUE)
                .also { it.data = sealedFile.toByteArray(); server.state.files[it.key] = it }
        }
        val metadata = JsonObject().apply {
            addProperty("uri", "${server.vaultUrl}file/v3/${file.key}"); addProperty("token", file.token)
            addProperty("type", type); addProperty("filename", filename); addProperty("filesize", data.size)
            addProperty("b64key", Utils.base64Encode(fileKey))
        }
        val sealed = crypto.encrypt(metadata.toString(), get(UserCryptoDetails::class.java).keyMaterial, senderKeys.secret) as CsgEncryptResult.Success
        send(sender, "attachment/metadata", sealed.ciphertext)
    }

    /** What [recipient]'s phone opens, with their [key], from the messages of [mimeType] queued for them by this user (or the holder of [senderKey]). */
    fun readBy(recipient: Account, key: ByteArray, mimeType: String, senderKey: ByteArray = get(UserCryptoDetails::class.java).keyMaterial): List<String> {
        val core = get(CryptoService::class.java).getCore()
        return synchronized(server.state) { recipient.devices.values.single().inbox.toList() }
            .filter { it.fields.get("mime_type")?.asString == mimeType }
            .map { String(core.signMessage(it.fields.get("body").asString, senderKey, key).data) }
    }

    /** The files [recipient]'s phone fetches from the vault and opens, with their [key], from this user's attachments. */
    fun filesReadBy(recipient: Account, key: ByteArray): List<ByteArray> =
        readBy(recipient, key, "attachment/metadata").map { JsonParser.parseString(it).asJsonObject }.mapNotNull { metadata ->
            val sealed = synchronized(server.state) { server.state.files[metadata.get("uri").asString.substringAfterLast("/")]?.data }
            sealed?.let { ByteArrayOutputStream().also { opened -> get(CryptoService::class.java).decrypt(it.inputStream(), Utils.base64Decode(metadata.get("b64key").asString), opened) }.toByteArray() }
        }

    override fun after() {
        server.stop()
        DBManager.close()
        stopKoin()
    }

    companion object {
        /** A 1×1 PNG. */
        val PNG = Utils.base64Decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        private const val PASSWORD_HASH = "5e884898da28047151d0e56f8dc6292773603d0d6aabbdd62a11ef721d1542d8"
    }
}

/** The device is online on Wi-Fi, as the screens check before they reach the server. */
fun onWifi() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance().apply {
        shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(this).addCapability(it) }
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** Lets time pass, on the main looper's clock as on the background threads', until [done] holds. */
fun waitUntil(what: String, done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    throw AssertionError("timed out waiting for $what")
}

/** The activity that [activity] starts once its work is done. */
fun nextActivity(activity: Activity): Intent {
    var next: Intent? = null
    waitUntil("${activity.javaClass.simpleName} to start an activity") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The phone's system download provider and free storage, which the app checks before it downloads an attachment. */
fun downloadsPossible() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
}

/** Waits for the chat's only attachment bubble (a RelativeLayout; texts and key exchanges sit in FrameLayouts) and taps it. */
fun tapAttachmentBubble(chat: Activity) {
    fun bubbles(view: View): List<View> = when {
        view.id == R.id.layout_holder && view is RelativeLayout -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { bubbles(view.getChildAt(it)) }
        else -> emptyList()
    }
    waitUntil("the attachment to be shown") { bubbles(chat.window.decorView).isNotEmpty() }
    bubbles(chat.window.decorView).single().performClick()
}

/** On the profile picture screen: a picture picked from the gallery and kept as cropped. */
fun pickPictureFromGallery(pictureScreen: Activity) {
    shadowOf(pictureScreen).clickMenuItem(R.id.attachment_item)
    val gallery = shadowOf(pictureScreen).nextStartedActivityForResult
    val photo = File(RuntimeEnvironment.getApplication().cacheDir, "rock.png").apply { writeBytes(SignedInUser.PNG) }
    shadowOf(pictureScreen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    val crop = shadowOf(pictureScreen).nextStartedActivityForResult
    shadowOf(pictureScreen).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
}

/** The next start of [screen] by any part of the app, skipping other activities started before it. */
fun startedActivity(screen: Class<out Activity>): Intent {
    val application = shadowOf(RuntimeEnvironment.getApplication())
    var started: Intent? = null
    waitUntil("${screen.simpleName} to be started") {
        application.nextStartedActivity?.takeIf { it.component?.className == screen.name }?.also { started = it } != null
    }
    return started!!
}

/** Taps the views of these ids on a screen one after another, each tap handled before the next. */
fun tap(activity: Activity, vararg ids: Int) = ids.forEach {
    activity.findViewById<View>(it)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs [block] (which sees the exits so far), turning the process exit it asks for (and any after it) into an exception; returns the exit codes. */
fun trapExit(block: (exits: List<Int>) -> Unit): List<Int> {
    val exits = CopyOnWriteArrayList<Int>()
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission?) {}
        override fun checkExit(status: Int) {
            // the test runner ending the test process, never the app
            if (Thread.currentThread().stackTrace.any { it.className.startsWith("org.apache.maven.surefire") }) return
            exits += status
            throw SecurityException("exit $status")
        }
    })
    try {
        block(exits)
    } catch (afterExit: Throwable) {
        // the process ends at its exit: what failed after it (the refused exit itself, or a crash handler reading
        // the closed database) would never run; the exit may still be on its way from another thread, as a logout
        // closes the database before it exits
        repeat(50) { if (exits.isEmpty()) Thread.sleep(100) }
        if (exits.isEmpty()) throw afterExit
    } finally {
        // after an exit the process would be gone: a later exit from its other threads is refused too
        if (exits.isEmpty()) System.setSecurityManager(previous)
    }
    return exits
}

/** Long-presses the view showing this text, or the nearest of its parents that takes a long press. */
fun longPress(view: View, text: String) = pressable(view, text) { it.isLongClickable }.performLongClick()

/** The view showing this text, or the nearest of its parents that [takes] a press. */
fun pressable(view: View, text: String, takes: (View) -> Boolean): View {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var target = find(view)
    while (target != null && !takes(target)) target = target.parent as? View
    return target!!
}

/** The name and importance of the channel [notification] goes to. */
fun channelOf(notification: Notification): Pair<String, Int> = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    .getNotificationChannel(notification.channelId).let { it.name.toString() to it.importance }

/** The texts a screen shows, in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
