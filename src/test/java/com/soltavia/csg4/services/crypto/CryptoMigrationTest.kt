/*
 * Rebuilds the data an older app version would leave, then starts the app components over it.
 * First a PDF is received and downloaded. Its file is then overwritten with bytes sealed by
 * ScoreLegacy, its stored key is replaced with the legacy key, and the user's key row is marked
 * with an older core version. After startApplicationComponents the key row must carry a new core
 * version and public key, and every contact key must be gone. The attachment must end up with a
 * new key under which CryptoService decrypts it back to the note.
 */
package com.soltavia.csg4.services.crypto

import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbUserDetails
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.ralsalix.scorelegacy.ScoreLegacy
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.downloadsPossible
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.waitUntil
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The app starts over a user's data kept by an older version: keys of an older crypto core, a file sealed the legacy way. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CryptoMigrationTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun keysOfAnOlderCoreAreRenewedAtStartAndAFileSealedTheLegacyWayIsSealedAgain() {
        downloadsPossible()
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        val note = "a note kept from before".toByteArray()
        user.sendFile(alice, aliceKeys, note, "application/pdf", "note.pdf")
        get(MessagingAPI::class.java).fetchAllMessages()
        val session = get(StorageAgent::class.java).daoSession
        // Picks the one PDF attachment, giving null until it is stored.
        fun document() = session.attachmentDao.loadAll().map { it as DbAttachment }.singleOrNull { it.mimeType == "application/pdf" }
        waitUntil("the document to be downloaded") { document()?.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED }

        // as an older version left them: the document sealed the legacy way, the user's keys from core version 2
        val sealing = ScoreLegacy.encrypt().get()
        // The sealed bytes come from update, and the key for them from finish afterwards.
        val legacySealed = sealing.update(note)
        val legacyKey = Utils.base64Encode(sealing.finish().getKeymaterial())
        val attachment = document()!!
        // The file on disk and b64Key are replaced together, so the row describes a file sealed
        // the legacy way.
        File(attachment.path!!).writeBytes(legacySealed)
        attachment.b64Key = legacyKey
        session.attachmentDao.update(attachment)
        // The key row is read by rowid 1; its public key is kept to show renewal later.
        val keys = session.userDetailsDao.loadByRowId(1) as DbUserDetails
        val oldPublicKey = keys.publicKey
        // An older core version on the key row is what start-up is expected to renew.
        keys.coreVersion = "standin-2"
        session.userDetailsDao.update(keys)
        get(UserCryptoDetails::class.java).load()
        // Contact keys exist before the restart, so an empty table afterwards shows they were
        // removed.
        assertFalse(session.contactKeyDao.loadAll().isEmpty())

        // the app starts again over that data
        val controller = get(ApplicationController::class.java)
        // Cleared before startApplicationComponents, which then runs a second time in the same
        // process.
        controller.isStarted = false
        controller.startApplicationComponents()

        val renewed = session.userDetailsDao.loadByRowId(1) as DbUserDetails
        assertEquals("standin-3", renewed.coreVersion)
        assertFalse(renewed.publicKey.contentEquals(oldPublicKey))
        assertEquals(0, session.contactKeyDao.loadAll().size)
        waitUntil("the document to be sealed again") {
            // Done only once the key differs from the legacy one and the status is back to
            // DOWNLOADED. A row caught in the middle of being sealed again does not pass.
            document()!!.let { it.b64Key != legacyKey && it.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED }
        }
        val opened = ByteArrayOutputStream()
        get(CryptoService::class.java).decrypt(File(document()!!.path!!).inputStream(), Utils.base64Decode(document()!!.b64Key), opened)
        assertArrayEquals(note, opened.toByteArray())
    }
}
