/*
 * Stand-in for the app's own HTTPS server. It serves, in memory, the endpoints the app calls: the
 * user API (user/v3/), messaging (message/v3/, with the group gateway GroupGateway when groups are
 * on), contact look-up (contact/v3/), the vault (vault/file/v3/) and the aux server
 * (aux/appinfo/android/), over HTTPS on a free loopback port with a self-signed certificate made at start. The app reaches it only through its private-server
 * setting (the URL that start() returns); vault and aux URLs travel in the sign-in reply.
 */
package com.soltavia.csg4.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/** One request as the handlers see it. */
class Call(val exchange: HttpExchange, val path: String) {
    val method: String = exchange.requestMethod
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }

    /**
     * Query parameters. Newer API versions move the query out of the URL into the Authorization
     * header, after the signature ("Prireto key:hmac uid=..&did=.."); the app does not URL-encode.
     */
    val params: Map<String, String> by lazy {
        val query = exchange.requestURI.rawQuery?.takeIf { it.isNotEmpty() }
            ?: header("Authorization")?.split(" ", limit = 3)?.getOrNull(2) ?: ""
        query.split("&").filter { it.contains("=") }.associate { it.substringBefore("=") to it.substringAfter("=") }
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun json(): JsonElement = String(body, Charsets.UTF_8).let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it) }

    fun jsonObject(): JsonObject = json().asJsonObject
}

class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8")

private val gson = Gson()

fun json(status: Int, value: Any): Reply = Reply(status, gson.toJson(value).toByteArray())

/** A JSON object of the non-null pairs. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (key, value) -> if (value != null) add(key, if (value is JsonElement) value else gson.toJsonTree(value)) }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun JsonObject.strings(key: String): List<String>? =
    (get(key) as? JsonArray)?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }

fun failure(status: Int, code: String): Reply = json(status, obj("result" to 0, "code" to code))

class StubServer {
    val state = ServerState()
    private val host: InetAddress = InetAddress.getLoopbackAddress()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** The self-signed certificate the server presents, naming the loopback address and localhost. */
    val certificate: X509Certificate = selfSigned()

    val certificatePem: String = "-----BEGIN CERTIFICATE-----\n" +
        Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(certificate.encoded) +
        "\n-----END CERTIFICATE-----\n"

    private var server: HttpsServer? = null
    private val users = UserEndpoints(this)
    private val messaging = MessageEndpoints(this)
    private val vault = VaultEndpoints(this)
    /** The group gateway the profile names to every user, when groups are on (set before users sign in). */
    var groupGateway: GroupGateway? = null

    lateinit var baseUrl: String
        private set
    val vaultUrl get() = "${baseUrl}vault/"
    val auxUrl get() = "${baseUrl}aux/"

    /** Starts on a free loopback port and returns the base URL, e.g. https://127.0.0.1:40123/. */
    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setKeyEntry("server", keys.private, CharArray(0), arrayOf(certificate))
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, CharArray(0)) }.keyManagers
        // The first TLS provider: Conscrypt under Robolectric, whose EC parameters SunJSSE cannot load.
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        val https = HttpsServer.create(InetSocketAddress(host, 0), 0)
        https.httpsConfigurator = HttpsConfigurator(context)
        https.executor = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        https.createContext("/") { exchange -> try { serve(exchange) } finally { exchange.close() } }
        https.start()
        server = https
        val address = host.hostAddress.let { if (it.contains(":")) "[$it]" else it }
        baseUrl = "https://$address:${https.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** A key store holding only this server's certificate, for a trust store on the app side. */
    fun trustStore(): KeyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        load(null, null)
        setCertificateEntry("stub-server", certificate)
    }

    private fun serve(exchange: HttpExchange) {
        val call = Call(exchange, exchange.requestURI.rawPath.removePrefix("/"))
        val reply = try {
            route(call)
        } catch (e: RuntimeException) {
            failure(400, "E0003")
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun route(call: Call): Reply {
        val path = call.path
        val get = call.method == "GET"
        return when {
            path == "user/v3/" && call.method == "POST" -> users.signUp(call)
            (path == "user/v3/" || path == "user/v3/profile/") && get -> users.profile(call)
            path == "user/v3/profile/" && call.method == "PUT" -> users.updateProfile(call)
            path == "user/v3/auth/" && call.method == "POST" -> users.signIn(call)
            path == "user/v3/oauth/" && call.method == "POST" -> users.externalSignInConfig()
            path == "user/v3/reset/" && call.method == "POST" -> users.resetPassword(call)
            path == "contact/v3/" && call.method == "POST" -> users.lookUp(call)
            path == "message/v3/" && call.method == "POST" -> messaging.send(call)
            path == "message/v3/all/" && get -> messaging.fetch(call)
            path == "message/v3/status/" && get -> messaging.status(call)
            path == "message/v3/status/" && (call.method == "PUT" || call.method == "POST") -> messaging.setStatuses(call)
            path == "vault/file/v3/" && call.method == "POST" -> vault.slot(call)
            path.startsWith("vault/file/v3/") && call.method == "PUT" -> vault.upload(call, path.removePrefix("vault/file/v3/"))
            path.startsWith("vault/file/v3/") && get -> vault.download(call, path.removePrefix("vault/file/v3/"))
            path.startsWith("aux/appinfo/android/") && get -> vault.latestVersion(path.removePrefix("aux/appinfo/android/"))
            else -> failure(404, "E0310")
        }
    }

    private fun selfSigned(): X509Certificate {
        val name = X500Name("CN=${host.hostAddress}")
        val start = System.currentTimeMillis() - 60_000
        val altNames = GeneralNames(arrayOf(GeneralName(GeneralName.iPAddress, host.hostAddress), GeneralName(GeneralName.dNSName, host.hostName)))
        val holder = JcaX509v3CertificateBuilder(name, BigInteger(64, SecureRandom()), Date(start), Date(start + 365L * 24 * 3600 * 1000), name, keys.public)
            .addExtension(Extension.subjectAlternativeName, false, altNames)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        return CertificateFactory.getInstance("X.509").generateCertificate(holder.encoded.inputStream()) as X509Certificate
    }
}
