// Stand-in for the native library "vphone": the account and call behaviour that NativeEngine hands on to by native
// method name. The VPhone instance sets up and signs in at once; an account reaches REGISTERED and then waits for its
// next change; an incoming call waits until handInCall gives one; handInEnforcedFeatures, handInDeviceNotification and
// handInMessage hand the account's notification handler what the server tells it; a call goes through its states on
// ring, answer and hang-up (ending as answered, refused or unanswered), keeps mute and DTMF, and tells its observers.
// TLS chains are not checked here: every verification answers VALID, as the SIP/TLS engine is not rebuilt. No SIP or
// media engine runs behind it.
package com.ralsalix.standin

import android.os.Handler
import android.os.Looper
import com.ralsalix.standin.NativeEngine.NObject
import com.ralsalix.standin.NativeEngine.callback
import com.ralsalix.standin.NativeEngine.newObject
import com.ralsalix.standin.NativeEngine.obj
import com.ralsalix.standin.NativeEngine.str
import com.ralsalix.standin.NativeEngine.text
import com.ralsalix.vphone.AccountState
import com.ralsalix.vphone.CallEndingStatus
import com.ralsalix.vphone.CallStateState
import com.ralsalix.vphone.CertificateListResultValue
import com.ralsalix.vphone.DeviceNotification
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Base64
import java.util.UUID

object VPhoneJobs {
    private const val VERSION = "standin"
    private var vphone = 0L
    private var core = 0L
    private val accounts = ArrayList<Long>()

    /** How often the app has asked its account to register again (as a push makes it). */
    @Volatile @JvmStatic var reRegistrations = 0
        private set

    val handlers: Map<String, (Array<out Any?>) -> Any?> = mapOf(
        "vphone_vphone_version" to { _ -> str(VERSION) },
        "vcore_vcore_version" to { _ -> str(VERSION) },
        "vphone_vphone_get_instance" to { _ -> instance() },
        "vphone_vphone_setup" to { a -> instance().also { obj(it)!!.props["configuration"] = a[0] } },
        "vphone_vphone_setup_async" to { a ->
            obj(instance())!!.props["configuration"] = a[0]
            callback(a[2] as Long, a[1], 0L)
        },
        "vphone_vphone_signin" to { a ->
            val account = newObject("account", "configuration" to a[1], "states" to ArrayDeque(listOf(AccountState.REGISTERED.ordinal)),
                "calls" to ArrayDeque<Long>())
            accounts.add(account)
            callback(a[3] as Long, a[2], 0L, account)
        },
        "vphone_vphone_destroy" to { a ->
            vphone = 0L
            callback(a[2] as Long, a[1], 0L)
        },
        "vphone_core_get_core" to { _ -> if (core == 0L) newObject("core").also { core = it } else core },
        "vphone_core_poll" to { _ -> null },
        "vphone_account_next_state" to { a -> wait(a, "states") },
        "vphone_account_next_incoming_call" to { a -> wait(a, "calls") },
        "vphone_account_signout" to { a -> push(a[0] as Long, "states", AccountState.UNREGISTERED.ordinal) },
        "vphone_account_unregister" to { a -> push(a[0] as Long, "states", AccountState.UNREGISTERED.ordinal) },
        "vphone_account_re_register" to { a -> reRegistrations++; push(a[0] as Long, "states", AccountState.REGISTERED.ordinal) },
        "vphone_account_handle_ip_change" to { a ->
            push(a[0] as Long, "states", AccountState.REGISTERING.ordinal)
            push(a[0] as Long, "states", AccountState.REGISTERED.ordinal)
        },
        "vphone_account_uid" to { a ->
            val credentials = obj(obj(obj(a[0] as Long)?.props?.get("configuration") as? Long ?: 0L)?.props?.get("server_credentials") as? Long ?: 0L)
            str(text(credentials?.props?.get("user") as? Long ?: 0L))
        },
        "vphone_tlsverifier_verify_tls" to { _ -> newObject("tlsvalidationresult", "value" to 0) },
        "vphone_account_make_call" to { a ->
            val cfg = obj(a[1] as Long)
            newCall(text((cfg?.props?.get("uid") as? Long) ?: 0L), cfg?.props?.get("video_enabled") == true, CallStateState.CALLING)
        },
        "vphone_call_get_state" to { a -> observe(a, "callstate") },
        "vphone_call_get_call_statistics" to { a -> observe(a, "callstatistics") },
        "vphone_call_ring" to { a -> state(a[0] as Long, CallStateState.RINGING) },
        "vphone_call_answer" to { a ->
            for (s in listOf(CallStateState.CONNECTING, CallStateState.SECURING, CallStateState.CONFIRMED)) state(a[0] as Long, s)
        },
        "vphone_call_hangup" to { a ->
            val call = obj(a[0] as Long)!!
            // a call that was answered ended well; one hung up before that was refused here, or not answered there
            call.props["disconnected_reason"] = when {
                call.props.containsKey("confirmed_at") -> CallEndingStatus.SUCCESSFUL_CALL
                call.props["incoming"] == true -> CallEndingStatus.REJECTED_CALL
                else -> CallEndingStatus.NO_ANSWER
            }.ordinal
            // the engine ends the call after the hang-up returns (its BYE goes out first), as a SIP engine does
            Handler(Looper.getMainLooper()).post { synchronized(NativeEngine) { state(a[0] as Long, CallStateState.DISCONNECTED) } }
        },
        "vphone_call_set_mute_state_for_audio" to { a -> change(a[0] as Long, "mute_state_for_audio", a[1]) },
        "vphone_call_set_mute_state_for_video" to { a -> change(a[0] as Long, "mute_state_for_video", a[1]) },
        "vphone_call_send_dtmf_digits" to { a ->
            val call = obj(a[0] as Long)!!
            change(a[0] as Long, "sent_dtmf_digits", (call.props["sent_dtmf_digits"] as? String ?: "") + text(a[1] as Long))
        },
        "vphone_call_next_dtmf_digit" to { a -> wait(a, "dtmf") },
        "vphone_call_get_call_id" to { a -> str(obj(a[0] as Long)!!.props["call_id"] as String) },
        "vphone_call_get_remote_uid" to { a -> str(obj(a[0] as Long)!!.props["remote_uid"] as String) },
        "vphone_call_get_remote_alias" to { a -> str(obj(a[0] as Long)!!.props["remote_uid"] as String) },
        "vphone_call_get_local_incoming_alias" to { _ -> str("") },
        "vphone_callstate_get_state" to { a -> call(a)?.props?.get("state") },
        "vphone_callstate_get_call_id" to { a -> str(call(a)?.props?.get("call_id") as? String ?: "") },
        "vphone_callstate_get_disconnected_reason" to { a -> call(a)?.props?.get("disconnected_reason") ?: 0 },
        "vphone_callstate_get_mute_state_for_audio" to { a -> call(a)?.props?.get("mute_state_for_audio") },
        "vphone_callstate_get_mute_state_for_video" to { a -> call(a)?.props?.get("mute_state_for_video") },
        "vphone_callstate_get_duration" to { a ->
            (call(a)?.props?.get("confirmed_at") as? Long)?.let { ((System.currentTimeMillis() - it) / 1000).toInt() } ?: 0
        },
        "vphone_codec_list_supported" to { _ -> listOf("opus/48000/2", "G722/16000/1", "PCMU/8000/1", "PCMA/8000/1").let { ids ->
            NativeEngine.put(ArrayList(ids.map { newObject("codec", "id" to str(it)) })) } },
        "vphone_codec_get" to { a -> newObject("codec", "id" to a[0]) },
        "vphone_srtpcipher_list_supported" to { _ -> listOf("AEAD_AES_256_GCM", "AES_CM_128_HMAC_SHA1_80", "AES_CM_128_HMAC_SHA1_32").let { n ->
            NativeEngine.put(ArrayList(n.map { newObject("srtpcipher", "cipher_name" to str(it)) })) } },
        "vphone_srtpcipher_get" to { a -> newObject("srtpcipher", "cipher_name" to a[0]) },
        // a PEM chain is valid when at least one X.509 certificate can be read from it
        "vphone_certificatelist_add" to { a ->
            val valid = runCatching {
                CertificateFactory.getInstance("X.509").generateCertificates(text(a[1] as Long).byteInputStream()).isNotEmpty()
            }.getOrDefault(false)
            newObject("certificatelistresult", "value" to (if (valid) CertificateListResultValue.VALID else CertificateListResultValue.MALFORMED).ordinal,
                "error_message" to str(if (valid) "" else "no certificate could be read"))
        },
        "vphone_pkcs12_create" to { a -> newObject("pkcs12", "entry" to keyEntry(text(a[0] as Long), text(a[1] as Long))) },
        "vphone_pkcs12_is_valid" to { a -> keyEntry(a) != null },
        "vphone_pkcs12_error_message" to { a -> str(if (keyEntry(a) != null) "" else "no key could be read with this password") },
        "vphone_pkcs12_get_certificate" to { a -> str(keyEntry(a)?.let { pem("CERTIFICATE", it.certificate.encoded) } ?: "") },
        "vphone_pkcs12_get_private_key" to { a -> str(keyEntry(a)?.let { pem("PRIVATE KEY", it.privateKey.encoded) } ?: "") },
        "messaging_database_open" to { _ -> newObject("database", "variant" to 0) },
        "messaging_database_as_error" to { _ -> str("the native message database is not available") }
    )

    /** Hands an incoming call to the signed-in account; a waiting nextIncomingCall gets it. */
    @JvmStatic
    fun handInCall(remoteUid: String, video: Boolean): Long = synchronized(NativeEngine) {
        val call = newCall(remoteUid, video, CallStateState.RINGING)
        accounts.lastOrNull()?.let { push(it, "calls", call) }
        call
    }

    /** The far side sends DTMF digits on a call; a waiting nextDtmfDigit gets them one by one. */
    @JvmStatic
    fun remoteDtmf(call: Long, digits: String) = synchronized(NativeEngine) {
        digits.forEach { push(call, "dtmf", str(it.toString())) }
    }

    /** The server tells the signed-in account which features it enforces; the account's notification handler gets it. */
    @JvmStatic
    fun handInEnforcedFeatures(pinLockEnforced: Boolean) = synchronized(NativeEngine) {
        val notification = newObject("enforcedfeaturesnotification", "pinlock_enforced" to pinLockEnforced)
        handToNotificationHandler("_vtable_handleEnforcedFeatures_impl", notification)
    }

    /** The server tells the signed-in device something about the device itself: a revoked licence, a remote wipe... */
    @JvmStatic
    fun handInDeviceNotification(notification: DeviceNotification) = synchronized(NativeEngine) {
        handToNotificationHandler("_vtable_handleDeviceNotification_impl", notification.ordinal.toLong())
    }

    /** The server tells the signed-in account that a message waits for it. */
    @JvmStatic
    fun handInMessage(guid: String) = synchronized(NativeEngine) {
        handToNotificationHandler("_vtable_handleMessage_impl", newObject("messagenotification", "guid" to str(guid)))
    }

    /** What the app set on the configuration it last signed in with (its account) or set up with (the VPhone), by name. */
    @JvmStatic
    fun configured(ofAccount: Boolean): Map<String, Any?> = synchronized(NativeEngine) {
        val owner = if (ofAccount) accounts.last() else vphone
        obj(obj(owner)?.props?.get("configuration") as? Long ?: 0L)?.props?.toMap() ?: emptyMap()
    }

    private fun handToNotificationHandler(vtable: String, notification: Long) {
        val configuration = obj(accounts.last())!!.props["configuration"] as Long
        val handler = obj(NativeEngine.j("vphone_accountconfiguration_get_notification_handler", configuration))!!
        handler.vtables[vtable]!!.invoke(handler.ref, 0L, notification, 0L, notificationHandled)
    }

    /** The completion a notification handler calls when it is done: the engine has nothing more to do then. */
    private val notificationHandled by lazy { NativeEngine.prepare(VPhoneJobs::class.java, "onNotificationHandled", "(JJ)V") }

    @JvmStatic
    private fun onNotificationHandled(data: Long, error: Long) {}

    /** The key and certificate a Base64 PKCS#12 file holds, when the JDK opens it with its password; read once, on creation. */
    private fun keyEntry(content: String, password: String): KeyStore.PrivateKeyEntry? = runCatching {
        val secret = password.toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply { load(Base64.getDecoder().decode(content).inputStream(), secret) }
        store.aliases().toList().firstNotNullOfOrNull { store.getEntry(it, KeyStore.PasswordProtection(secret)) as? KeyStore.PrivateKeyEntry }
    }.getOrNull()

    private fun keyEntry(a: Array<out Any?>) = obj(a[0] as Long)!!.props["entry"] as KeyStore.PrivateKeyEntry?

    private fun pem(type: String, der: ByteArray) =
        "-----BEGIN $type-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der) + "\n-----END $type-----\n"

    private fun instance(): Long = if (vphone == 0L) newObject("vphone").also { vphone = it } else vphone

    private fun newCall(remoteUid: String, video: Boolean, state: CallStateState) = newObject("call",
        "call_id" to UUID.randomUUID().toString(), "remote_uid" to remoteUid, "video_call" to video,
        "state" to state.ordinal, "incoming" to (state == CallStateState.RINGING), "observers" to ArrayList<Long>(),
        "dtmf" to ArrayDeque<Long>(), "mute_state_for_audio" to false, "mute_state_for_video" to false)

    private fun call(a: Array<out Any?>): NObject? = obj((obj(a[0] as Long)?.props?.get("call") as? Long) ?: 0L)

    private fun observe(a: Array<out Any?>, type: String): Long {
        @Suppress("UNCHECKED_CAST")
        (obj(a[0] as Long)!!.props["observers"] as ArrayList<Long>).add(a[1] as Long)
        return newObject(type, "call" to a[0])
    }

    private fun state(call: Long, state: CallStateState) {
        val o = obj(call) ?: return
        if (o.props["state"] == CallStateState.DISCONNECTED.ordinal) return
        if (state == CallStateState.CONFIRMED) o.props["confirmed_at"] = System.currentTimeMillis()
        change(call, "state", state.ordinal)
    }

    private fun change(call: Long, key: String, value: Any?) {
        val o = obj(call) ?: return
        o.props[key] = value
        NativeEngine.notifyObservers(o)
    }

    /** An async getter: answers at once from the queue, or parks the completion until push gives a value. */
    private fun wait(a: Array<out Any?>, queue: String): Any? {
        val o = obj(a[0] as Long)!!
        o.props["$queue.waiter"] = longArrayOf(a[1] as Long, a[2] as Long)
        return deliver(o, queue)
    }

    private fun push(handle: Long, queue: String, value: Any) {
        val o = obj(handle) ?: return
        @Suppress("UNCHECKED_CAST")
        (o.props[queue] as ArrayDeque<Any>).addLast(value)
        deliver(o, queue)
    }

    private fun deliver(o: NObject, queue: String): Any? {
        @Suppress("UNCHECKED_CAST")
        val values = o.props[queue] as ArrayDeque<Any>
        val waiter = o.props["$queue.waiter"] as? LongArray ?: return null
        if (values.isEmpty()) return null
        o.props.remove("$queue.waiter")
        return callback(waiter[1], waiter[0], 0L, values.removeFirst())
    }
}
