/*
 * Stand-in for the app's own server: the messaging API. Sent messages are queued for every device
 * of their recipient, fetched once, and carry the statuses the recipient sets. Shapes follow the
 * app's structs in com.prireto.sc3.webservices.messaging.structs and conversations.responses.
 */
package com.soltavia.csg4.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Messages handed out per fetch; the reply says when more remain. */
const val FETCH_PAGE = 20

private val STATUS_CODES = setOf("P", "R", "U", "D", "C", "S", "E", "X")

class MessageEndpoints(private val server: StubServer) {
    private val state get() = server.state

    /**
     * message/v3/ POST, body MessageOutArray: a send, or a contact accept (text/contact-response);
     * reply MessageResponseList keyed by each message's id.
     */
    fun send(call: Call): Reply {
        val body = call.jsonObject()
        state.device(body.str("uid"), body.str("did")) ?: return failure(403, "E0103")
        val sender = state.accountByUid(body.str("uid"))!!
        val results = JsonObject()
        for (out in (body.get("messages") as? JsonArray)?.map { it.asJsonObject } ?: emptyList()) {
            val id = out.str("id") ?: continue
            val gateway = server.groupGateway?.takeIf { it.handles(out.str("to")) }
            if (gateway != null) { results.add(id, gateway.receive(sender, out)); continue }
            val recipient = state.accountByUid(out.str("to"))
            if (recipient == null || recipient.devices.isEmpty()) {
                results.add(id, obj("result" to 0, "code" to "E0014", "message_id" to out.str("message_id")))
                continue
            }
            val ttl = out.get("ttl")?.asLong ?: 0
            val message = Message(state.newId(), sender.uid, out.str("from") ?: sender.defaultCallerId, recipient.uid, out,
                if (ttl > 0) now() + ttl else Long.MAX_VALUE)
            state.queue(message, recipient)
            results.add(id, obj("result" to 1, "guid" to message.guid, "message_id" to out.str("message_id"),
                "mime_type" to out.get("mime_type"), "date" to System.currentTimeMillis() / 1000.0))
        }
        return json(200, obj("messages" to results.size(), "result" to results))
    }

    /** message/v3/all/ GET ?uid=&did=; reply IncomingMessageDtoArray. Each message is handed out once. */
    fun fetch(call: Call): Reply {
        val device = state.device(call.params["uid"], call.params["did"]) ?: return failure(403, "E0103")
        val page = state.fetch(device, FETCH_PAGE)
        val messages = JsonArray()
        synchronized(state) {
            for (message in page) {
                val recipient = state.accountByUid(message.to)
                messages.add(message.fields.deepCopy().apply {
                    remove("to")
                    add("to", obj("cn" to recipient?.defaultCallerId))
                    addProperty("uid", message.to)
                    addProperty("guid", message.guid)
                    addProperty("status", message.status)
                    addProperty("from_uid", message.senderUid)
                    message.from?.let { addProperty("from", it) }
                })
            }
            return json(200, obj("messages" to messages, "result" to 1, "messages_remaining" to if (device.inbox.isEmpty()) 0 else 1))
        }
    }

    /** message/v3/status/ GET ?uid=&did=&guid=; reply a map from the guid to MessageStatus, for its sender only. */
    fun status(call: Call): Reply {
        val uid = call.params["uid"]
        state.device(uid, call.params["did"]) ?: return failure(403, "E0103")
        val guid = call.params["guid"] ?: return failure(400, "E0003")
        val message = synchronized(state) { state.messages[guid] }
        val entry = when {
            message == null -> obj("guid" to guid, "result" to 0, "code" to "E0005")
            message.senderUid != uid -> obj("guid" to guid, "result" to 0, "code" to "E0103")
            else -> obj("guid" to guid, "status" to message.status, "result" to 1)
        }
        return json(200, obj(guid to entry))
    }

    /**
     * message/v3/status/ PUT ?uid=&did=, body a list of MessageStatus (guid, status) set by the
     * recipient; reply a map from each guid to SetStatusForGuidResponse. Read is not taken back by
     * a later delivered.
     */
    fun setStatuses(call: Call): Reply {
        val uid = call.params["uid"]
        state.device(uid, call.params["did"]) ?: return failure(403, "E0103")
        val reply = JsonObject()
        synchronized(state) {
            for (item in call.json().asJsonArray.map { it.asJsonObject }) {
                val guid = item.str("guid") ?: continue
                val status = item.str("status")
                val message = state.messages[guid]
                reply.add(guid, when {
                    message == null -> obj("guid" to guid, "result" to 0, "code" to "E0005")
                    message.to != uid -> obj("guid" to guid, "result" to 0, "code" to "E0103")
                    status !in STATUS_CODES -> obj("guid" to guid, "result" to 0, "code" to "E0010")
                    else -> {
                        if (!(message.status == "R" && status == "D")) message.status = status!!
                        obj("guid" to guid, "status" to message.status, "result" to 1)
                    }
                })
            }
        }
        return json(200, reply)
    }
}
