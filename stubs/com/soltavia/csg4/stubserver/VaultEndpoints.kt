/*
 * Stand-in for the app's own server: the vault (file slots, upload and download of encrypted
 * attachments and profile pictures, com.soltavia.csg4.api.vault) and the aux server's latest app
 * version (services.app_update), answered from ServerState.
 */
package com.soltavia.csg4.stubserver

import java.security.MessageDigest

class VaultEndpoints(private val server: StubServer) {
    private val state get() = server.state

    /** vault/file/v3/ POST, body CsgSlotRequestDTO; reply CsgSlotResponseDTO with the upload uri and download token. */
    fun slot(call: Call): Reply {
        val body = call.jsonObject()
        val uid = body.str("uid")
        state.device(uid, body.str("did")) ?: return failure(403, "E0103")
        val ttl = body.get("ttl")?.asDouble?.toLong() ?: 0
        val file = VaultFile(state.newId(), body.str("id") ?: "", uid!!, state.randomToken(),
            System.currentTimeMillis() / 1000.0, if (ttl > 0) now() + ttl else Long.MAX_VALUE)
        synchronized(state) { state.files[file.key] = file }
        return json(200, slotOf(file))
    }

    /** vault/file/v3/{slot} PUT with the file's bytes; a slot takes one upload. */
    fun upload(call: Call, key: String): Reply {
        synchronized(state) {
            val file = state.files[key]?.takeIf { it.expiresAt >= now() } ?: return failure(404, "E0005")
            if (file.data != null) return failure(409, "E0012")
            file.data = call.body
            return json(200, slotOf(file))
        }
    }

    /** vault/file/v3/{slot} GET with "Authorization: Basic {token}"; 404 once expired, as CsgFileDownloadCallback reads it. */
    fun download(call: Call, key: String): Reply {
        val file = synchronized(state) { state.files[key] }
        val data = file?.data?.takeIf { file.expiresAt >= now() } ?: return failure(404, "E0005")
        val given = call.header("Authorization")?.removePrefix("Basic ")?.toByteArray() ?: ByteArray(0)
        if (!MessageDigest.isEqual(file.token.toByteArray(), given)) return failure(403, "E0103")
        return Reply(200, data, "application/octet-stream")
    }

    /** aux/appinfo/android/{package} GET; reply ApplicationVersionResponse. */
    fun latestVersion(packageName: String): Reply {
        val version = synchronized(state) { state.latestVersions[packageName] } ?: return failure(404, "E0005")
        return json(200, obj("latestVersion" to version))
    }

    private fun slotOf(file: VaultFile) = obj(
        "token" to file.token, "uri" to "${server.vaultUrl}file/v3/${file.key}",
        "completed" to if (file.data == null) 0 else 1, "date" to file.date, "id" to file.slotId
    )
}
