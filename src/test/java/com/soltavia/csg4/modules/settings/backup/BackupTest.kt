/*
 * Runs the backup feature end to end under Robolectric: the user rule seeds a chat, a group member
 * is written straight into storage, and the export screens are stepped through to write
 * my-backup.scm into the media store's Downloads. Messages and group members are then deleted, and
 * the file is found by its display name and opened with ACTION_VIEW through the startup screen,
 * which leads through home to the import screens. The helper next clicks a labelled button and
 * drains the main looper; restore runs one import attempt on a fresh activity and waits for its
 * final status. Later steps build each screen from the intent the previous screen started, so the
 * order of steps matters.
 */
package com.soltavia.csg4.modules.settings.backup

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbGroupMember
import com.prireto.sc3.storage.dao.DbMessage
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity
import com.soltavia.csg4.modules.import_backup.information.CsgImportBackupInformationActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.services.backup.CsgBackupStatus
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.EditText
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.export_backup.CsgExportBackupActivity
import com.soltavia.csg4.modules.export_backup.information.CsgExportBackupInformationActivity
import com.soltavia.csg4.pressable
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Backing up a signed-in user's contacts, groups' members and messages to a password-sealed file, and restoring them from it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackupTest {
    /**
     * JUnit applies this rule around each test, and the test reaches the user's chats and home
     * screen through it.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun exportedBackupRestoresContactsGroupMembersAndMessagesWithItsPasswordOnly() {
        // This message is the only content the restore is expected to bring back, as checked at
        // the end.
        user.chatWith("alice@example.org", "the keys are under the mat")
        val storage = get(StorageAgent::class.java)
        // a group with Alice in it
        storage.contactRepository.createContact("group-1", "hikers@example.org", null, 32, CsgContactOrigin.LOCAL_CREATION)
        // The group id matches the contact created above, and the member's uid is the value
        // checked after the restore.
        storage.daoSession.groupMemberDao.insert(DbGroupMember(null, "group-1", "uid-of-alice@example.org", "Alice", "alice@example.org", 4, 0))
        user.openHome()
        // Android's media store takes any type into Downloads; Robolectric's takes only the types its MIME map knows
        shadowOf(MimeTypeMap.getSingleton()).apply { clearMappings(); addExtensionMimeTypeMapping("scm", "application/csg_backup") }

        // Tapping the export card starts the export screen, which is then built from that started
        // intent so that it receives whatever extras the tap put there.
        val settings = Robolectric.buildActivity(BackupSettingsActivity::class.java).setup().get()
        tap(settings, R.id.export_card)
        val export = Robolectric.buildActivity(CsgExportBackupActivity::class.java, startedActivity(CsgExportBackupActivity::class.java)).setup().get()
        next(export, "Next") // contacts and messages
        // The typed name becomes the display name my-backup.scm that is looked up in Downloads
        // below, which is why the scm extension was mapped to a MIME type.
        export.findViewById<EditText>(R.id.backup_name)!!.setText("my-backup")
        next(export, "Next")
        // The confirmation differs on purpose, so the first Complete is expected to be refused.
        export.findViewById<EditText>(R.id.backup_pass)!!.setText("secret-1")
        export.findViewById<EditText>(R.id.backup_pass_confirm)!!.setText("secret-2")
        next(export, "Complete")
        assertTrue(export.getString(R.string.passwords_differ) in texts(export.window.decorView)) // two that differ are refused, with a message
        // Only the confirmation is corrected; the name and password stay in the same activity's
        // fields.
        export.findViewById<EditText>(R.id.backup_pass_confirm)!!.setText("secret-1")
        next(export, "Complete")
        val information = Robolectric.buildActivity(CsgExportBackupInformationActivity::class.java,
            startedActivity(CsgExportBackupInformationActivity::class.java)).setup().get()
        // The export runs asynchronously, so this polls until the information screen shows the
        // exported message.
        waitUntil("the export to finish") { texts(information.window.decorView).any { it == information.getString(R.string.backup_exported) } }

        // the messages and the group's members are lost; the backup file, opened from a file manager, brings them back with its password only
        storage.daoSession.messageDao.deleteAll()
        // With both tables empty, any rows found later can only have come from the backup.
        storage.daoSession.groupMemberDao.deleteAll()
        // If no row has that display name, moveToFirst returns false and getLong fails, so a
        // missing file ends the test with an error instead of a wrong URI.
        val backup = RuntimeEnvironment.getApplication().contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf("my-backup.scm"), null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it.getLong(0)) }
        // A content URI with ACTION_VIEW is the intent a file manager would send when opening the
        // file.
        val startup = Robolectric.buildActivity(CsgStartupActivity::class.java, Intent(Intent.ACTION_VIEW, backup)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the splash screen's delay
        // The home screen is built from the intent the startup screen started, and home is what
        // starts the import screen fetched next.
        Robolectric.buildActivity(CsgHomeActivity::class.java, nextActivity(startup)).setup()
        // The same intent is reused for every import attempt, so each attempt starts from the same
        // file.
        val importing = startedActivity(CsgImportBackupActivity::class.java)

        // an empty password is refused on its step; a wrong one stops the import; the right one restores
        val refused = Robolectric.buildActivity(CsgImportBackupActivity::class.java, importing).setup().get()
        // No password is typed before the two steps, which is the empty-password case.
        next(refused, "Next")
        next(refused, "Complete")
        waitUntil("the password to be asked for") { refused.getString(R.string.please_enter_password) in texts(refused.window.decorView) }
        // generateSequence keeps taking started intents until null, draining this activity's
        // queue, so the check covers every screen started, not just the last.
        assertTrue(generateSequence { shadowOf(refused).nextStartedActivity }.none { it.component?.className == CsgImportBackupInformationActivity::class.java.name })
        assertEquals(CsgBackupStatus.STOPPED, restore(importing, "wrong-pass"))
        // A wrong password leaves the message table empty, so a failed import writes nothing.
        assertEquals(0, storage.daoSession.messageDao.count())
        assertEquals(CsgBackupStatus.COMPLETED, restore(importing, "secret-1"))
        assertEquals(listOf("the keys are under the mat"), storage.daoSession.messageDao.loadAll().map { (it as DbMessage).content })
        assertEquals(listOf("uid-of-alice@example.org"), storage.daoSession.groupMemberDao.loadAll().map { (it as DbGroupMember).uid })
    }

    /** Goes through the import steps for the backup file with this password; the import's outcome. */
    private fun restore(importing: Intent, password: String): CsgBackupStatus {
        // A fresh activity per attempt keeps a wrong password typed earlier from carrying over.
        val import = Robolectric.buildActivity(CsgImportBackupActivity::class.java, importing).setup().get()
        next(import, "Next") // the file opened
        import.findViewById<EditText>(R.id.backup_pass)!!.setText(password)
        next(import, "Complete")
        val information = Robolectric.buildActivity(CsgImportBackupInformationActivity::class.java,
            startedActivity(CsgImportBackupInformationActivity::class.java)).setup().get()
        // status is captured inside the polling lambda because waitUntil only reports whether the
        // condition held.
        var status: CsgBackupStatus? = null
        // Null and RUNNING both keep the loop waiting, so status is non-null and final once it
        // returns.
        waitUntil("the import to end") { information.presenter.getParameters().status.value.also { status = it }.let { it != null && it != CsgBackupStatus.RUNNING } }
        return status!!
    }

    /**
     * Clicks the view carrying this label that has a click listener, then idles the main looper so
     * the next step's views and started intents exist before the caller continues.
     */
    private fun next(stepper: Activity, label: String) {
        pressable(stepper.window.decorView, label) { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
