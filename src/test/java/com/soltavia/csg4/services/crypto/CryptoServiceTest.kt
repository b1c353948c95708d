/*
 * Seals messages with CryptoService and opens them through MessageReceiver.decryptMessageBody for
 * a contact whose key is stored on the device. A signing key is generated for Alice and saved as
 * her contact key. A message Alice seals to the user opens to its text. Two others give null: one
 * with its last byte changed, and one sealed to Alice's own key. Their guids are then the
 * receiver's only pending status requests.
 */
package com.soltavia.csg4.services.crypto

import com.google.gson.Gson
import com.prireto.sc3.conversations.MessageReceiver
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContactKey
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDto
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.contact.CsgContactOrigin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import java.util.Base64
import java.util.Date

/** A signed-in user's message sealed by CryptoService to the user's key, as a contact sends it, and opened by the receiver. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CryptoServiceTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun messageSealedToTheUsersKeyIsReadBackAndATamperedOrMisaddressedOneIsRefused() {
        val crypto = get(CryptoService::class.java)
        val own = get(UserCryptoDetails::class.java)
        val alice = crypto.getCore().generateSigningKey()
        val storage = get(StorageAgent::class.java)
        val aliceContact = storage.contactRepository.createContact("alice-uid", "alice@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)
        // Stores Alice's key material with the current core's name and version, linked to her
        // contact id. The receiver checks her messages against this key.
        storage.daoSession.contactKeyDao.insert(DbContactKey(null, crypto.getCore().name, crypto.getVersion(), alice.keyMaterial, Date(), false, aliceContact.id))
        // Both callbacks are empty; only decryption and pending status requests are used.
        val receiver = MessageReceiver({}, {})

        // encrypt takes the recipient's key material and the sender's secret. The cast fails the
        // test unless the result is Success.
        val sealed = (crypto.encrypt("hello from alice", own.keyMaterial, alice.secret) as CsgEncryptResult.Success).ciphertext
        assertEquals("hello from alice", receiver.decryptMessageBody(message("g-1", sealed), aliceContact))

        // Adds one to the last byte of the decoded ciphertext, so 0xFF wraps to 0x00 through
        // toByte, then encodes it again.
        val bytes = Base64.getDecoder().decode(sealed).apply { this[size - 1] = (this[size - 1] + 1).toByte() }
        assertNull(receiver.decryptMessageBody(message("g-2", Base64.getEncoder().encodeToString(bytes)), aliceContact))
        val toAlice = (crypto.encrypt("for alice only", alice.keyMaterial, alice.secret) as CsgEncryptResult.Success).ciphertext
        // Sealed to Alice's own key material, so the user cannot open it even though it comes from
        // Alice's secret.
        assertNull(receiver.decryptMessageBody(message("g-3", toAlice), aliceContact))
        // Only the two refused messages are queued for a status request; g-1, which opened, is
        // not.
        assertEquals(setOf("g-2", "g-3"), receiver.pendingStatusRequests.map { it.guid }.toSet())
    }

    /**
     * Builds the DTO through a JSON round trip, so only guid and body are set and every other
     * field is left as Gson leaves absent fields.
     */
    private fun message(guid: String, body: String) =
        Gson().fromJson(Gson().toJson(mapOf("guid" to guid, "body" to body)), IncomingMessageDto::class.java)
}
