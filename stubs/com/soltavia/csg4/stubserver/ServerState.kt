/*
 * Stand-in for the app's own server: the in-memory state behind StubServer (accounts, devices and
 * their public keys, queued messages and their statuses, vault files, published app versions).
 */
package com.soltavia.csg4.stubserver

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

class Device(val did: String, val fingerprint: String, val created: Long) {
    var core: List<String> = emptyList()
    var token = ""
    var lastRegistered = created
    var name: String? = null
    var osId = 0
    var osVersion: String? = null
    var appVersion: String? = null
    var language: String? = null
    val inbox = ArrayDeque<Message>()
}

class Account(val uid: String, val email: String, val passwordHash: String, var firstName: String?, var lastName: String?) {
    var uri: String? = null
    var defaultCallerId: String = email
    var aliases: List<String> = listOf(email)
    var lastModified = now()
    /** Licence expiry in epoch seconds, one year after sign-up. */
    var expiry = now() + 365L * 24 * 3600
    var resetRequests = 0
    /** The settings mode the organisation's administrator set ("niap" or "default"); null sends no app settings. */
    var appSettingsMode: String? = null
    /** The certificate revocation check the administrator set ("optional", "ocsp_crl", …); null sends none. */
    var certificateRevocationCheck: String? = null
    val devices = LinkedHashMap<String, Device>()
}

/** One sent message; [fields] is the message as the sender posted it. */
class Message(val guid: String, val senderUid: String, val from: String?, val to: String, val fields: JsonObject, val expiresAt: Long) {
    var status = "S"
}

/** The external (OAuth) sign-in provider the server hands out, when one is configured. */
class ExternalSignIn(val authority: String, val clientId: String, val tenantId: String)

class VaultFile(val key: String, val slotId: String, val ownerUid: String, val token: String, val date: Double, val expiresAt: Long) {
    var data: ByteArray? = null
}

fun now(): Long = System.currentTimeMillis() / 1000

fun sha256Hex(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

class ServerState {
    private val random = SecureRandom()
    val accounts = LinkedHashMap<String, Account>()
    val messages = HashMap<String, Message>()
    val files = HashMap<String, VaultFile>()
    /** Latest published version name by application package. */
    val latestVersions = HashMap<String, String>()
    var externalSignIn: ExternalSignIn? = null
    /** The account the server names to every user as their support contact, when one is configured. */
    var supportAccount: Account? = null
    /** The account the server names to every user as the archiver their messages are copied to, when one is configured. */
    var archiverAccount: Account? = null

    fun randomToken(): String = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    fun newId(): String = UUID.randomUUID().toString().replace("-", "")

    @Synchronized
    fun account(email: String?): Account? = email?.let { accounts[it.trim().lowercase()] }

    @Synchronized
    fun accountByUid(uid: String?): Account? = accounts.values.firstOrNull { it.uid == uid }

    /** The device [did] of account [uid], or null when either is unknown. */
    @Synchronized
    fun device(uid: String?, did: String?): Device? = accountByUid(uid)?.devices?.get(did)

    @Synchronized
    fun signUp(email: String, passwordHash: String, firstName: String?, lastName: String?): Account? {
        val key = email.trim().lowercase()
        if (accounts.containsKey(key)) return null
        // a user's uid has 24 characters (the app's UidFactory tells users from groups, 36, by length)
        return Account(newId().take(24), key, passwordHash, firstName, lastName).also { accounts[key] = it }
    }

    /** The account when [passwordHash] is its own, compared in constant time. */
    @Synchronized
    fun checkPassword(email: String?, passwordHash: String?): Account? {
        val account = account(email) ?: return null
        val given = (passwordHash ?: return null).toByteArray()
        return if (MessageDigest.isEqual(account.passwordHash.toByteArray(), given)) account else null
    }

    /** Registers the device by its fingerprint, or renews the one that signed in before with it. */
    @Synchronized
    fun registerDevice(account: Account, fingerprint: String, core: List<String>): Device {
        val device = account.devices.values.firstOrNull { it.fingerprint == fingerprint }
            ?: Device(newId(), fingerprint, now()).also { account.devices[it.did] = it }
        device.core = core
        device.token = randomToken()
        device.lastRegistered = now()
        return device
    }

    /** The account owning e-mail or alias whose SHA-256 hex is [hash]. */
    @Synchronized
    fun findByAliasHash(hash: String): Account? = accounts.values.firstOrNull { account ->
        (account.aliases + account.email).any { sha256Hex(it).equals(hash, true) || sha256Hex(it.lowercase()).equals(hash, true) }
    }

    @Synchronized
    fun aliasTakenByOther(account: Account, alias: String): Boolean =
        accounts.values.any { it !== account && (it.email == alias.lowercase() || it.aliases.any { a -> a.equals(alias, true) }) }

    /** Queues the message for every device of its recipient. */
    @Synchronized
    fun queue(message: Message, recipient: Account) {
        messages[message.guid] = message
        recipient.devices.values.forEach { it.inbox.addLast(message) }
    }

    /** Takes up to [max] messages off the device's queue; expired ones are dropped and marked E. */
    @Synchronized
    fun fetch(device: Device, max: Int): List<Message> {
        val out = ArrayList<Message>()
        while (out.size < max && device.inbox.isNotEmpty()) {
            val message = device.inbox.removeFirst()
            if (message.expiresAt < now()) message.status = "E" else out.add(message)
        }
        return out
    }

    @Synchronized
    fun publishVersion(packageName: String, versionName: String) {
        latestVersions[packageName] = versionName
    }
}
