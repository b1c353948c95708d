/*
 * Stand-in for the app's own server: its group gateway, the account the profile names to each user
 * (ecs_gateway_users). It exchanges keys with each user (key/up answered by key/down, from the
 * gateway's own uid or from a group's), opens the sealed group requests users send it
 * (text/ecs-request: add-group, list-members, edit-members, change-name, change-picture-data, del-group), answers the
 * requester with a sealed text/ecs-response and tells the members with sealed
 * text/ecs-notification, and hands a message sent to a group on to every other member, sealed to
 * their key, on behalf of its sender. Sealing is the native stand-in's (ScoreCrypto).
 */
package com.soltavia.csg4.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralsalix.standin.ScoreCrypto
import java.util.Base64
import java.util.UUID

/** Member permission bits: 4 a member, 8 an administrator (the creator has both). */
private const val ADMIN = 8

class GroupMember(val uid: String, val alias: String, var permission: Int)

class Group(val uid: String, var name: String, val direction: String?, val accessibility: String?) {
    val members = LinkedHashMap<String, GroupMember>()
    var deleted = false
    /** The vault address of the group's picture. */
    var picture: String? = null
}

class GroupGateway(private val server: StubServer) {
    private val state get() = server.state
    /** A user's uid: 24 characters, as the server gives its users. */
    val uid = state.newId().take(24)
    val alias = "groups"
    val publicKey: String
    private val secretKey: ByteArray
    /** Each user's public key as its key/up carried it, and the core named with it. */
    private val userKeys = HashMap<String, String>()
    private var core: JsonElement? = null
    /** The (user, addressee) pairs already answered with this gateway's key. */
    private val answered = HashSet<Pair<String, String>>()
    val groups = LinkedHashMap<String, Group>()

    init {
        val pub = ByteArray(512)
        val pubSize = intArrayOf(pub.size)
        val secret = ByteArray(1024)
        val secretSize = intArrayOf(secret.size)
        check(ScoreCrypto.keyGen(pub, pubSize, secret, secretSize, ByteArray(0), 0, 0) == ScoreCrypto.SUCCESS)
        publicKey = String(pub, 0, pubSize[0])
        secretKey = secret.copyOf(secretSize[0])
    }

    /** Whether [to] is the gateway or one of its groups. */
    @Synchronized
    fun handles(to: String?): Boolean = to == uid || groups.containsKey(to)

    /**
     * A message [out] that [sender] posted to the gateway or to a group; the reply entry of the send.
     * A group message from someone who is not a member of it is refused.
     */
    @Synchronized
    fun receive(sender: Account, out: JsonObject): JsonObject {
        val to = out.str("to")!!
        val mimeType = out.str("mime_type")
        val guid = state.newId()
        val accepted = obj("result" to 1, "guid" to guid, "message_id" to out.str("message_id"),
            "mime_type" to out.get("mime_type"), "date" to System.currentTimeMillis() / 1000.0)
        when (mimeType) {
            "key/up" -> {
                val key = out.str("body") ?: return refused(out)
                core = out.get("core") ?: core
                if (userKeys.put(sender.uid, key) != key) answered.removeIf { it.first == sender.uid }
                if (answered.add(sender.uid to to)) deliver(to, sender.uid, "key/down", publicKey, null, sealed = false)
            }
            "text/ecs-request" -> {
                val request = JsonParser.parseString(open(sender, out) ?: return refused(out)).asJsonObject
                handle(sender, to, request)
            }
            else -> {
                val group = groups[to]?.takeIf { !it.deleted && it.members.containsKey(sender.uid) } ?: return refused(out)
                val plain = open(sender, out) ?: return refused(out)
                val behalfOf = obj("uid" to sender.uid, "alias" to sender.defaultCallerId, "name" to nameOf(sender))
                group.members.keys.filter { it != sender.uid }.forEach { deliver(group.uid, it, mimeType, plain, behalfOf) }
            }
        }
        synchronized(state) { state.messages[guid] = Message(guid, sender.uid, sender.defaultCallerId, to, out, Long.MAX_VALUE).apply { status = "D" } }
        return accepted
    }

    private fun refused(out: JsonObject) = obj("result" to 0, "code" to "E0014", "message_id" to out.str("message_id"))

    private fun handle(sender: Account, to: String, request: JsonObject) {
        val action = request.str("action")
        val header = { result: Int -> obj("version" to 1, "req_id" to request.str("req_id"), "action" to action, "result" to result,
            "requester_uid" to sender.uid) }
        if (action == "add-group") {
            val group = Group(UUID.randomUUID().toString(), request.str("group_name") ?: "", request.str("group_direction"),
                request.str("group_accessibility"))
            val failed = JsonArray()
            for (member in request.members("initial_members")) {
                if (state.accountByUid(member.uid) == null) failed.add(obj("uid" to member.uid, "code" to 1, "message" to "Unknown user"))
                else group.members[member.uid] = member
            }
            // the requester administers what they create
            group.members.getOrPut(sender.uid) { GroupMember(sender.uid, sender.defaultCallerId, 12) }.permission = 12
            groups[group.uid] = group
            val reply = header(1).apply {
                addProperty("group_suid", group.uid); addProperty("group_name", group.name); addProperty("group_alias", group.uid)
                addProperty("group_direction", group.direction); addProperty("group_accessibility", group.accessibility)
                add("failed_members", failed)
            }
            deliver(to, sender.uid, "text/ecs-response", reply.toString(), null)
            group.members.keys.filter { it != sender.uid }.forEach { announce(group, it) }
            return
        }
        val group = groups[request.str("group_suid")]
        val requester = group?.members?.get(sender.uid)
        if (group == null || group.deleted || requester == null) {
            deliver(to, sender.uid, "text/ecs-response", header(0).apply {
                addProperty("group_suid", request.str("group_suid")); addProperty("message", "Not a member of this group")
            }.toString(), null)
            return
        }
        val admin = requester.permission and ADMIN != 0
        when (action) {
            "list-members" -> deliver(group.uid, sender.uid, "text/ecs-response", header(1).apply {
                addProperty("group_suid", group.uid); add("all_members", members(group.members.values, null))
            }.toString(), null)
            "change-name", "change-picture-data" -> {
                if (admin) {
                    if (action == "change-name") group.name = request.str("new_name") ?: group.name
                    else group.picture = request.str("uri") ?: group.picture
                }
                deliver(group.uid, sender.uid, "text/ecs-response", header(if (admin) 1 else 0).apply {
                    addProperty("group_suid", group.uid)
                }.toString(), null)
            }
            "del-group" -> {
                if (!admin) return
                group.deleted = true
                val notice = header(1).apply { addProperty("group_suid", group.uid) }.toString()
                group.members.keys.forEach { deliver(group.uid, it, "text/ecs-notification", notice, null) }
            }
            "edit-members" -> {
                val told = group.members.keys.toMutableSet()
                val modified = ArrayList<Pair<GroupMember, String>>()
                val failed = JsonArray()
                for (member in request.members("members")) {
                    val present = group.members[member.uid]
                    when {
                        // a member may leave; anything else is for administrators
                        !admin && !(member.uid == sender.uid && member.permission == 0) ->
                            failed.add(obj("uid" to member.uid, "code" to 2, "message" to "Not an administrator"))
                        member.permission == 0 -> if (present != null) {
                            group.members.remove(member.uid)
                            modified.add(GroupMember(member.uid, present.alias, 0) to "removed")
                        }
                        state.accountByUid(member.uid) == null ->
                            failed.add(obj("uid" to member.uid, "code" to 1, "message" to "Unknown user"))
                        present == null -> {
                            group.members[member.uid] = member
                            modified.add(member to "added")
                        }
                        present.permission != member.permission -> {
                            present.permission = member.permission
                            modified.add(present to "edited")
                        }
                    }
                }
                val notice = header(1).apply {
                    addProperty("group_suid", group.uid)
                    add("modified_members", members(modified.map { it.first }, modified.map { it.second }))
                    add("failed_members", failed)
                }.toString()
                told.add(sender.uid)
                told.forEach { deliver(group.uid, it, "text/ecs-notification", notice, null) }
                modified.filter { it.second == "added" }.forEach { announce(group, it.first.uid) }
            }
        }
    }

    /** Tells a new member of [group] that it exists, from the gateway, whose key they hold. */
    private fun announce(group: Group, member: String) {
        val notice = obj("version" to 1, "action" to "add-group", "result" to 1, "group_suid" to group.uid, "group_name" to group.name,
            "group_alias" to group.uid, "group_direction" to group.direction, "group_accessibility" to group.accessibility,
            "all_members" to members(group.members.values, null))
        deliver(uid, member, "text/ecs-notification", notice.toString(), null)
    }

    private fun members(members: Collection<GroupMember>, actions: List<String>?) = JsonArray().apply {
        members.forEachIndexed { n, it ->
            add(obj("uid" to it.uid, "alias" to it.alias, "name" to state.accountByUid(it.uid)?.let(::nameOf),
                "permission" to it.permission, "action" to actions?.get(n)))
        }
    }

    private fun nameOf(account: Account) = listOfNotNull(account.firstName, account.lastName).joinToString(" ")

    private fun JsonObject.members(key: String): List<GroupMember> = (get(key) as? JsonArray)?.map { it.asJsonObject }
        ?.mapNotNull { m -> m.str("uid")?.let { GroupMember(it, m.str("alias") ?: it, m.get("permission")?.asInt ?: 0) } } ?: emptyList()

    /** The plain text of a body [sender] sealed to the gateway's key, or null when it does not open. */
    private fun open(sender: Account, out: JsonObject): String? {
        val key = userKeys[sender.uid] ?: return null
        val sealed = try { Base64.getDecoder().decode(out.str("body") ?: return null) } catch (e: IllegalArgumentException) { return null }
        val plain = ByteArray(sealed.size)
        val size = intArrayOf(plain.size)
        if (ScoreCrypto.decryptVerify(plain, size, sealed, sealed.size, secretKey, key.toByteArray()) != ScoreCrypto.SUCCESS) return null
        return String(plain, 0, size[0])
    }

    /** [plain] sealed to [key] and signed with the gateway's key, as the app's bodies are. */
    private fun seal(key: String, plain: String): String {
        val message = plain.toByteArray()
        val sealed = ByteArray(message.size + 4500)
        val size = intArrayOf(sealed.size)
        check(ScoreCrypto.signEncrypt(sealed, size, message, message.size, secretKey, key.toByteArray()) == ScoreCrypto.SUCCESS)
        return Base64.getEncoder().encodeToString(sealed.copyOf(size[0]))
    }

    /**
     * Queues a message from [from] (the gateway or a group) for [recipient]'s devices, its [body] sealed to their key
     * unless it is this gateway's key; a user whose key the gateway does not hold gets nothing.
     */
    private fun deliver(from: String, recipient: String, mimeType: String?, body: String, behalfOf: JsonObject?, sealed: Boolean = true) {
        val account = state.accountByUid(recipient) ?: return
        val key = userKeys[recipient] ?: return
        val fields = obj("mime_type" to mimeType, "body" to if (sealed) seal(key, body) else body, "core" to core,
            "date" to System.currentTimeMillis() / 1000.0, "behalf_of" to behalfOf)
        state.queue(Message(state.newId(), from, from, recipient, fields, Long.MAX_VALUE), account)
    }
}
