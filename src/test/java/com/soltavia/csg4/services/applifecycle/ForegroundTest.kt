package com.soltavia.csg4.services.applifecycle

import android.os.Looper
import com.ralsalix.standin.NativeEngine
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.CRLReason
import org.bouncycastle.cert.X509v2CRLBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Coming back to the foreground, the app fetches the user's profile again (a change made on the server shows), and a CRL when one is due. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ForegroundTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun returningToTheForegroundRefreshesTheProfileAndADueRevocationList() {
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup()
        val storage = get(PrivateStorage::class.java)
        // The first profile must arrive first, so the rename later is seen as a change.
        waitUntil("the user's profile") { storage.getString(PrivateKey.USER_FIRST_NAME) == "Bob" }
        home.pause().stop()
        // Lets the lifecycle observer register the move to the background before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ApplicationLifecycle.isInForeground)

        // the organisation renames the user, and makes certificate revocation checks optional, while the app is in the background
        synchronized(user.server.state) {
            // lastModified goes up so the account reads as changed since the last fetch.
            user.server.state.account(user.email)!!.apply { firstName = "Robert"; certificateRevocationCheck = "optional"; lastModified += 1 }
        }
        home.restart().resume()
        waitUntil("the renamed profile") { storage.getString(PrivateKey.USER_FIRST_NAME) == "Robert" }

        // the user has the app check certificates with OCSP and a CRL from a distribution point, fetched once a day
        val crl = revocationList()
        val fetches = AtomicInteger()
        // Port 0 has the system pick a free port; only the loopback address is bound.
        val point = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Counts every download served; exactly one is expected by the end.
            createContext("/ca.crl") { it.sendResponseHeaders(200, crl.size.toLong()); it.responseBody.use { body -> body.write(crl) }; fetches.incrementAndGet() }
            start()
        }
        val tls = get(PrivateStorageService::class.java)
        tls.setTlsValidationMethod(TlsValidationMethod.OCSP_CRL)
        // 24 hours: the fetch at 290 must set the next one more than 23 hours ahead, leaving an
        // hour for the test's own running time.
        tls.setCrlRefreshInterval(24)
        tls.setCrl1Url("http://${InetAddress.getLoopbackAddress().hostAddress}:${point.address.port}/ca.crl")
        // the SIP connection takes the CRL's URL only once a CRL has been fetched (at least one up to date, by default)
        assertEquals(null, crlUrlOfANewConnection())
        fun backAndForth() {
            home.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            home.restart().resume()
        }
        backAndForth()
        waitUntil("the CRL to be fetched on coming back") { storage.getString(PrivateKey.CRL_1_CONTENT) == String(crl) }
        waitUntil("the next fetch to be due in a day") { storage.getString(PrivateKey.NEXT_CRL_DOWNLOAD)!!.toLong() > System.currentTimeMillis() + 23 * 3600_000L }
        // Once fetched, the CRL's URL reaches a newly set up connection.
        assertEquals(tls.getCrl1Url(), crlUrlOfANewConnection())
        // and not again until the day is over
        synchronized(user.server.state) { user.server.state.account(user.email)!!.apply { firstName = "Rob"; lastModified += 1 } }
        backAndForth()
        // Waiting for "Rob" proves this second return ran its refresh before the fetch count is
        // read.
        waitUntil("the next profile") { storage.getString(PrivateKey.USER_FIRST_NAME) == "Rob" }
        // Still one fetch: the CRL is not due again for a day.
        assertEquals(1, fetches.get())
        point.stop(0)
    }

    /** The primary CRL URL the SIP engine is set up with once the connection is restarted. */
    private fun crlUrlOfANewConnection(): String? {
        fun tls() = VPhoneJobs.configured(ofAccount = false)["tls_configuration"] as? Long
        val before = tls()
        get(ConnectionService::class.java).restartConnection()
        // A new tls_configuration handle, different from the one before, marks the restarted
        // connection.
        waitUntil("the connection to be set up again") { tls().let { it != null && it != before } }
        return (NativeEngine.obj(tls()!!)!!.props["primary_crl_url"] as? Long)?.let { NativeEngine.text(it) }
    }

    /** A CRL, in PEM, that a CA signed. */
    private fun revocationList(): ByteArray {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val holder = X509v2CRLBuilder(X500Name("CN=Example CA"), Date())
            .addCRLEntry(BigInteger.TEN, Date(), CRLReason.keyCompromise)
            .build(JcaContentSignerBuilder("SHA256withECDSA").build(keys.private))
        // PEM: the DER bytes in base64, 64 characters a line, between the BEGIN and END labels.
        return ("-----BEGIN X509 CRL-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(holder.encoded) + "\n-----END X509 CRL-----\n").toByteArray()
    }
}
