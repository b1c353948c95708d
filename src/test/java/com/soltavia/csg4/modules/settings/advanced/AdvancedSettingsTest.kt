/*
 * Tests the advanced settings screens. Text rows are edited through a shared dialog helper: values
 * outside their ranges must show an error and stay unsaved, while accepted values, switches and
 * the DTMF choice must appear in the account and phone configuration that VPhoneJobs.configured
 * returns. The test then covers call routing, audio codecs, SRTP ciphers, CA root and PKCS#12
 * certificate import, TLS ciphers and OCSP validation. It reads results from PrivateStorage,
 * TlsCipherSelector, or native objects that the configuration refers to by handle. Later screens
 * are opened from the reopened advanced screen, so their checks see the values kept earlier.
 */
package com.soltavia.csg4.modules.settings.advanced

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R
import com.ralsalix.standin.NativeEngine
import com.ralsalix.standin.VPhoneJobs
import com.ralsalix.vphone.DtmfMethod
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsActivity
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.DtmfMethodActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites.SrtpCipherSuitesActivity
import com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate.CaRootCertificateActivity
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsCertificateValidationActivity
import com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites.TlsCipherSuitesActivity
import com.soltavia.csg4.modules.settings.advanced.tls.user_certificate.UserCertificateActivity
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.texts
import com.soltavia.csg4.vphone.TlsCipherSelector
import com.soltavia.csg4.waitUntil
import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.time.Duration
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog

/** Advanced settings: each value kept only within its range and handed to the SIP configuration the connection is rebuilt with. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdvancedSettingsTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun valuesOutOfRangeAreRefusedAndKeptOnesReachTheRebuiltConnection() {
        // This first instance is used for the range checks; a new one is built later to show what
        // was stored.
        val advanced = Robolectric.buildActivity(AdvancedSettingsActivity::class.java).setup().get()
        // a row that opens a text dialog, typed into and confirmed
        fun enter(screen: Activity, row: Int, value: String) {
            // A second of simulated time passes before the row tap, and the looper is idled after
            // the tap and after the confirm. This way the dialog exists when it is read, and its
            // result is applied before the caller checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.findViewById<View>(row)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.edit_text_dialog)!!.setText(value)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // edit is enter bound to the first advanced screen.
        fun edit(row: Int, value: String) = enter(advanced, row, value)
        val storage = get(PrivateStorage::class.java)
        edit(R.id.srtp_port_row, "80")
        // 80 is below the lower bound 1025, so the error formatted with 1025 and 65535 must be on
        // screen.
        assertTrue(texts(advanced.window.decorView).contains(advanced.getString(R.string.srtp_port_must_be_between_values, 1025, 65535)))
        edit(R.id.call_timeout_row, "5")
        // 5 is below 10, the lower bound in the call timeout message, so it is refused the same
        // way.
        assertTrue(texts(advanced.window.decorView).contains(advanced.getString(R.string.call_timeout_invalid, 10, 60)))
        // Nothing is stored for the refused port, so the key still reads null.
        assertNull(storage.getString(PrivateKey.SRTP_PORT))

        // 5004 falls inside 1025 to 65535 and 45 inside 10 to 60, so both are accepted.
        edit(R.id.srtp_port_row, "5004")
        edit(R.id.call_timeout_row, "45")
        advanced.findViewById<View>(R.id.low_bandwidth_mode_switch)!!.performClick()
        advanced.findViewById<View>(R.id.use_compact_sip_mode_switch)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        advanced.findViewById<View>(R.id.dtmf_method_row)!!.performClick()
        // The DTMF screen is built from the intent the row started, and choosing SIP INFO there
        // takes effect with no save step.
        val dtmf = Robolectric.buildActivity(DtmfMethodActivity::class.java, startedActivity(DtmfMethodActivity::class.java)).setup().get()
        dtmf.findViewById<RadioButton>(R.id.radio_sip_info)!!.performClick()

        waitUntil("the connection to be rebuilt with them") {
            // Account-level values come from one map and phone-wide ones from the other. The port
            // is compared as text, while the DTMF method is compared as the enum's ordinal.
            val account = VPhoneJobs.configured(ofAccount = true)
            val phone = VPhoneJobs.configured(ofAccount = false)
            account["srtp_port"]?.toString() == "5004" && phone["inactive_call_timeout"] == 45 && phone["low_bandwidth_mode"] == true &&
                phone["compact_sip_mode"] == true && phone["dtmf_method"] == DtmfMethod.SIP_INFO_DTMF_METHOD.ordinal
        }
        val reopened = Robolectric.buildActivity(AdvancedSettingsActivity::class.java).setup().get()
        // A new screen showing 5004 and 45 proves that both were stored, not only displayed.
        assertTrue(texts(reopened.window.decorView).containsAll(listOf("5004", "45")))

        // call routing through a media relay: the TURN server typed in is kept, and reaches the account when it is next rebuilt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.call_routing_row)!!.performClick()
        val routing = Robolectric.buildActivity(CallRoutingActivity::class.java, startedActivity(CallRoutingActivity::class.java)).setup().get()
        // The media relay checkbox is clicked first, and the looper is idled before the TURN rows
        // are edited.
        routing.findViewById<View>(R.id.media_relay_checkbox)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        enter(routing, R.id.turn_url_row, "turn.example.org:3478")
        enter(routing, R.id.turn_username_row, "bob")
        enter(routing, R.id.turn_password_row, "relay-pass")
        // The password is not checked on screen; it is checked later through the native
        // configuration.
        assertTrue(texts(routing.window.decorView).containsAll(listOf("turn.example.org:3478", "bob")))
        // Follows the account's turn_credentials handle to its native object and reads server,
        // user and pass as texts, yielding null while the account has no such handle.
        fun turnServer() = (VPhoneJobs.configured(ofAccount = true)["turn_credentials"] as? Long)?.let { NativeEngine.obj(it)!!.props }
            ?.let { listOf("server", "user", "pass").map { key -> NativeEngine.text(it[key] as Long) } }

        // a codec switched off is saved, and left out when the connection is next rebuilt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.enable_prioritize_codecs)!!.performClick()
        val codecs = Robolectric.buildActivity(AudioCodecsActivity::class.java, startedActivity(AudioCodecsActivity::class.java)).setup().get()
        val codecRows = codecs.findViewById<RecyclerView>(R.id.codecs_recycler_view)!!
        waitUntil("the codecs listed") { codecRows.childCount > 0 }
        // The first codec's name is kept so that its absence can be checked after the save.
        val switchedOff = codecRows.getChildAt(0).findViewById<TextView>(R.id.codec_name)!!.text.toString()
        codecRows.getChildAt(0).findViewById<View>(R.id.codec_checkbox)!!.performClick()
        codecs.findViewById<View>(R.id.save_changes_button)!!.performClick()
        // Reads the phone's codecs handle as a list of native object handles and maps each one to
        // its id text.
        fun codecIds() = (NativeEngine.get(VPhoneJobs.configured(ofAccount = false)["codecs"] as Long) as List<*>)
            .map { NativeEngine.text(NativeEngine.obj(it as Long)!!.props["id"] as Long) }

        // the SRTP ciphers chosen are the rebuilt account's, and the codecs saved before are the phone's
        fun srtpCiphers() = (NativeEngine.get(VPhoneJobs.configured(ofAccount = true)["srtp_ciphers"] as Long) as List<*>)
            .map { NativeEngine.text(NativeEngine.obj(it as Long)!!.props["cipher_name"] as Long) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.select_srtp_ciphers)!!.performClick()
        val ciphers = Robolectric.buildActivity(SrtpCipherSuitesActivity::class.java, startedActivity(SrtpCipherSuitesActivity::class.java)).setup().get()
        val rows = ciphers.findViewById<RecyclerView>(R.id.srtp_recycler_view)!!
        shadowOf(Looper.getMainLooper()).idle()
        // The wait below expects the account's list to be exactly this one cipher after its box is
        // clicked and the change saved.
        val chosen = rows.getChildAt(0).findViewById<TextView>(R.id.srtp_name)!!.text.toString()
        rows.getChildAt(0).findViewById<View>(R.id.srtp_checkbox)!!.performClick()
        ciphers.findViewById<View>(R.id.srtp_save_changes_button)!!.performClick()
        // This wait is also where the codec and TURN values saved earlier are checked, because
        // they reach the native configuration only when the connection is rebuilt.
        waitUntil("the account rebuilt with $chosen") { srtpCiphers() == listOf(chosen) }
        assertTrue(codecIds().isNotEmpty() && switchedOff !in codecIds())
        assertEquals(listOf("turn.example.org:3478", "bob", "relay-pass"), turnServer())

        // a CA root certificate is imported and shown; a malformed one is refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.ca_root_row)!!.performClick()
        val caRoot = Robolectric.buildActivity(CaRootCertificateActivity::class.java, startedActivity(CaRootCertificateActivity::class.java)).setup().get()
        fun import(file: File) {
            caRoot.findViewById<View>(R.id.import_file_button)!!.performClick()
            var picker: Intent? = null
            // Waits for an activity started for a result with request code 32 and takes its
            // intent, passing over anything else that was started.
            waitUntil("the file picker") { shadowOf(caRoot).nextStartedActivityForResult?.takeIf { it.requestCode == 32 }?.also { picker = it.intent } != null }
            // The picker's answer is a file uri to the written file, delivered by hand to the
            // certificate screen.
            shadowOf(caRoot).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val cache = RuntimeEnvironment.getApplication().cacheDir
        import(File(cache, "broken.pem").apply { writeText("-----BEGIN CERTIFICATE-----\nbroken\n-----END CERTIFICATE-----\n") })
        // A PEM whose body is not a certificate raises a dialog titled with the
        // malformed-certificate text, and nothing is stored.
        assertEquals(caRoot.getString(R.string.malformed_certificate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertTrue(storage.getString(PrivateKey.CA_CHAIN).isNullOrEmpty())
        import(File(cache, "root.pem").apply { writeText(user.server.certificatePem) })
        // The test server's certificate PEM is stored unchanged under CA_CHAIN, and the file's
        // name is shown on screen.
        assertEquals(user.server.certificatePem, storage.getString(PrivateKey.CA_CHAIN))
        assertTrue(texts(caRoot.window.decorView).contains("root.pem"))

        // a PKCS#12 user certificate made here is imported with its password, and refused with a wrong one
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // The certificate is self-signed: subject and issuer are the same name, valid from now for
        // one day, or 86_400_000 ms.
        val name = X500Name("CN=bob@example.org")
        val certificate = JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(name, BigInteger.ONE,
            Date(), Date(System.currentTimeMillis() + 86_400_000), name, keys.public).build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)))
        val p12 = File(cache, "bob.p12").apply {
            // The PKCS#12 store holds the private key and certificate under the alias bob, with
            // Quiet-7 protecting both the entry and the file.
            outputStream().use { out -> KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("bob", keys.private, "Quiet-7".toCharArray(), arrayOf(certificate)) }.store(out, "Quiet-7".toCharArray()) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.user_certificate_row)!!.performClick()
        val userCertificate = Robolectric.buildActivity(UserCertificateActivity::class.java, startedActivity(UserCertificateActivity::class.java)).setup().get()
        userCertificate.findViewById<View>(R.id.user_cert_import_file_button)!!.performClick()
        var picker: Intent? = null
        waitUntil("the file picker") { shadowOf(userCertificate).nextStartedActivityForResult?.takeIf { it.requestCode == 32 }?.also { picker = it.intent } != null }
        shadowOf(userCertificate).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(p12)))
        fun confirm(password: String) {
            userCertificate.findViewById<EditText>(R.id.user_cert_password)!!.setText(password)
            userCertificate.findViewById<View>(R.id.user_cert_confirm)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A wrong password must show the invalid key or password message, after which the same
        // file is confirmed again with the right password.
        confirm("wrong")
        waitUntil("the wrong password refused") { texts(userCertificate.window.decorView).contains(userCertificate.getString(R.string.invalid_key_or_password)) }
        confirm("Quiet-7")
        // Success is read as the file's name stored under P12_FILE_NAME.
        waitUntil("the certificate imported") { storage.getString(PrivateKey.P12_FILE_NAME) == "bob.p12" }

        // a TLS cipher switched off is kept off and left out of the ciphers the connection is rebuilt with
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.cipher_suites_row)!!.performClick()
        val tlsCiphers = Robolectric.buildActivity(TlsCipherSuitesActivity::class.java, startedActivity(TlsCipherSuitesActivity::class.java)).setup().get()
        val cipherRows = tlsCiphers.findViewById<RecyclerView>(R.id.ciphers_recycler_view)!!
        shadowOf(Looper.getMainLooper()).idle()
        // the first cipher that is on and not enforced
        val switchedOffCipher = (0 until cipherRows.childCount).map { cipherRows.getChildAt(it) }.first { row ->
            val box = row.findViewById<CheckBox>(R.id.cipher_checkbox)!!
            // A cipher counts as switched off only if its box was checked and is unchecked after a
            // click. Enforced ciphers stay checked, so the search moves on to the next row, and
            // first fails the test if no row qualifies.
            box.isChecked && run { box.performClick(); shadowOf(Looper.getMainLooper()).idle(); !row.findViewById<CheckBox>(R.id.cipher_checkbox)!!.isChecked }
        }.findViewById<TextView>(R.id.cipher_name)!!.text.toString()
        tlsCiphers.findViewById<View>(R.id.confirm_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming finishes the screen, after which TlsCipherSelector must leave the
        // switched-off cipher out of its selection.
        assertTrue(tlsCiphers.isFinishing)
        assertFalse(get(TlsCipherSelector::class.java).selectCiphers().any { it.name == switchedOffCipher })

        // certificate validation refuses a malformed OCSP responder URL and keeps a good one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reopened.findViewById<View>(R.id.certificate_validation_row)!!.performClick()
        val validation = Robolectric.buildActivity(TlsCertificateValidationActivity::class.java,
            startedActivity(TlsCertificateValidationActivity::class.java)).setup().get()
        // Text that is not a url is refused with the invalid TLS url message before a valid https
        // url is entered.
        enter(validation, R.id.ocsp_url_row, "not a url")
        assertTrue(texts(validation.window.decorView).contains(validation.getString(R.string.invalid_tls_url)))
        enter(validation, R.id.ocsp_url_row, "https://ocsp.example.org/")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        validation.findViewById<View>(R.id.confirm_button)!!.performClick()
        // The OCSP url is stored exactly as typed, trailing slash included, once the screen is
        // confirmed.
        assertEquals("https://ocsp.example.org/", storage.getString(PrivateKey.OCSP_URL))
    }
}
