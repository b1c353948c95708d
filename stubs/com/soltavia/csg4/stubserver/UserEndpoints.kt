/*
 * Stand-in for the app's own server: the user API (sign-up, sign-in, external sign-in config,
 * profile, password reset) and the contact look-up, answered from ServerState. Shapes follow the
 * app's structs in com.prireto.sc3.webservices.user.structs and webservices.contact.
 */
package com.soltavia.csg4.stubserver

import com.google.gson.JsonObject
import java.net.URI

/** Below 1.8.0, so the app keeps the query (uid, did) in the URL of its Volley requests. */
const val API_VERSION = "1.7.0"

class UserEndpoints(private val server: StubServer) {
    private val state get() = server.state

    /** user/v3/ POST, body UserAPISignUp; reply UserAPISignUpResponse. */
    fun signUp(call: Call): Reply {
        val body = call.jsonObject()
        val email = body.str("email")
        val password = body.str("enc_password")
        if (email.isNullOrBlank() || password.isNullOrBlank()) return failure(200, "E0003")
        val account = state.signUp(email, password, body.str("first_name"), body.str("last_name"))
            ?: return failure(200, "E0308")
        return json(200, obj("result" to 1, "code" to "E0103", "uid" to account.uid, "expiry" to account.expiry))
    }

    /** user/v3/auth/ POST, body UserAPISignIn; reply UserAPISignInResponse. A wrong password is refused. */
    fun signIn(call: Call): Reply {
        val body = call.jsonObject()
        val account = state.checkPassword(body.str("email"), body.str("enc_password")) ?: return failure(200, "E0315")
        if (account.expiry < now()) return failure(200, "E0331")
        val fingerprint = body.str("fingerprint")
        if (fingerprint.isNullOrBlank()) return failure(200, "E0003")
        val device = synchronized(state) {
            state.registerDevice(account, fingerprint, body.strings("core") ?: emptyList()).apply {
                name = body.str("device_name")
                osId = body.get("device_os_id")?.asInt ?: 0
                osVersion = body.str("device_os_version")
                appVersion = body.str("device_app_version")
                language = body.str("language")
            }
        }
        val pem = server.certificatePem
        return json(200, obj(
            "result" to 1, "code" to "E0106", "uid" to account.uid, "did" to device.did,
            "apiversion" to API_VERSION, "token" to device.token, "expiry" to account.expiry,
            "sip" to "sip:${account.uid}@${URI(server.baseUrl).host}", "sip_cert" to pem,
            "vault" to server.vaultUrl, "aux" to server.auxUrl, "aux_cert" to pem,
            "certs" to mapOf("api" to pem, "vault" to pem, "aux" to pem, "sip" to pem)
        ))
    }

    /** user/v3/oauth/ POST; reply UserAPIExternalSignInConfig when an external provider is set. */
    fun externalSignInConfig(): Reply {
        val config = state.externalSignIn ?: return failure(200, "E0310")
        return json(200, obj("result" to 1, "authority" to config.authority, "clientId" to config.clientId,
            "tenantId" to config.tenantId, "nonce" to state.randomToken()))
    }

    /** user/v3/ or user/v3/profile/ GET ?uid=; reply UserAPIProfileResponse / ProfileResponseModel. */
    fun profile(call: Call): Reply {
        val account = state.accountByUid(call.params["uid"]) ?: return failure(403, "E0323")
        return json(200, profileOf(account))
    }

    /** user/v3/profile/ PUT ?uid=, body UserAPIProfileUpdate; reply UserAPIProfileResponse. */
    fun updateProfile(call: Call): Reply {
        val body = call.jsonObject()
        val account = state.accountByUid(call.params["uid"] ?: body.str("uid")) ?: return failure(403, "E0323")
        body.str("enc_password")?.let { if (state.checkPassword(account.email, it) !== account) return failure(403, "E0318") }
        synchronized(state) {
            val aliases = body.strings("aliases")?.filter { it.isNotBlank() }
            if (aliases != null && aliases.any { state.aliasTakenByOther(account, it) }) return failure(200, "E0319")
            body.str("first_name")?.let { account.firstName = it }
            body.str("last_name")?.let { account.lastName = it }
            body.str("uri")?.let { account.uri = it }
            body.str("default_caller_id")?.let { account.defaultCallerId = it }
            aliases?.let { account.aliases = it }
            account.lastModified = now()
            return json(200, profileOf(account))
        }
    }

    /** user/v3/reset/ POST, body UserAPIResetPassword; reply UserAPIResetPasswordResponse. */
    fun resetPassword(call: Call): Reply {
        val account = state.account(call.jsonObject().str("email")) ?: return failure(200, "E0320")
        synchronized(state) { account.resetRequests++ }
        return json(200, obj("result" to 1, "code" to "E0108", "uid" to account.uid))
    }

    /**
     * contact/v3/ POST, body CsgAliasLookupRequestDTO (SHA-256 hex of each e-mail or alias); reply a
     * map from each hash to ContactQueryResponseDto, with the public keys of the contact's newest device.
     */
    fun lookUp(call: Call): Reply {
        val body = call.jsonObject()
        state.accountByUid(body.str("uid")) ?: return failure(403, "E0318")
        val reply = JsonObject()
        for (hash in body.strings("contacts") ?: emptyList()) {
            val found = state.findByAliasHash(hash)
            reply.add(hash, if (found == null) {
                obj("result" to 0, "error_code" to "E0401", "message" to "Contact not found")
            } else synchronized(state) {
                obj("result" to 1, "uid" to found.uid, "core" to found.devices.values.maxByOrNull { it.lastRegistered }?.core)
            })
        }
        return json(200, reply)
    }

    private fun profileOf(account: Account): JsonObject = synchronized(state) {
        obj(
            "result" to 1, "uri" to account.uri, "first_name" to account.firstName, "last_name" to account.lastName,
            "default_caller_id" to account.defaultCallerId, "aliases" to account.aliases,
            "last_modified" to account.lastModified,
            "support_contacts" to state.supportAccount?.let { listOf(obj("uid" to it.uid, "alias" to it.email)) },
            "archiver_user" to state.archiverAccount?.let { archiver ->
                val key = archiver.devices.values.maxByOrNull { it.lastRegistered }?.core?.lastOrNull()
                listOf(obj("uid" to archiver.uid, "alias" to archiver.email, "fingerprint" to key?.let { sha256Hex(it) }))
            },
            "ecs_gateway_users" to server.groupGateway?.let { listOf(obj("uid" to it.uid, "alias" to it.alias)) },
            "appSettings" to if (account.appSettingsMode == null && account.certificateRevocationCheck == null) null
                else obj("mode" to account.appSettingsMode, "certificateRevocationCheck" to account.certificateRevocationCheck),
            "devices" to account.devices.values.map {
                obj("device_name" to it.name, "device_app_version" to it.appVersion, "device_os_id" to it.osId,
                    "device_os_version" to it.osVersion, "device_language" to it.language,
                    "date_created" to it.created, "last_registered" to it.lastRegistered)
            }
        )
    }
}
