package com.prireto.sc3.storage

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import org.robolectric.RuntimeEnvironment
import com.prireto.sc3.storage.dao.DaoMaster
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbConversationItem
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbSetting
import com.prireto.sc3.storage.migration.CsgOpenHelper
import com.prireto.sc3.storage.migration.MigrateV17ToV18
import com.prireto.sc3.storage.migration.MigrateV38ToV39
import com.prireto.sc3.storage.migration.MigrateV4ToV5
import com.prireto.sc3.storage.migration.MigrateV5ToV6
import androidkeystore.AndroidKeyStoreProvider
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.database.DBInfoStorage
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.database.KeystoreDbStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import sorting.MessageItemOrder
import java.util.Date

/** The encrypted database the app opens after sign-in: its schema, its password and its migrations. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StorageDatabaseTest {
    private lateinit var context: Application

    @Before
    fun startTheApplication() {
        // Installed before any test runs, ahead of the KeystoreDbStrategy calls that save and look
        // up the database password.
        AndroidKeyStoreProvider.install()
        context = RuntimeEnvironment.getApplication()
    }

    @After
    fun stopKoinAndClose() {
        // DBManager is a shared object, so it has to be closed here; otherwise the next test could
        // not open a different file.
        DBManager.close()
        stopKoin()
    }

    @Test
    fun newDatabaseHasTheCurrentSchemaAndOpensAgainOnlyWithItsPassword() {
        val password = KeystoreDbStrategy.generateRandomPassword()
        // Stores the password under the id computed from the account and server, which
        // openWithAlias looks up later.
        KeystoreDbStrategy.saveDbInfo(DBInfoStorage.computeId("ann@example.org", "https://chat.example.org"), password, "account.db")

        // The server is given with a capital letter and a trailing slash here, yet the open must
        // still find the saved password. The test therefore requires computeId to treat both forms
        // of the address alike.
        assertTrue(DBManager.openWithAlias("ann@example.org", "https://Chat.example.org/"))
        val session = DBManager.daoSession!!
        assertEquals(DaoMaster.SCHEMA_VERSION, schemaVersion(session.database))
        // A new database must have every table present and empty.
        session.allDaos.forEach { assertEquals(0L, it.count()) }
        session.settingDao.insert(DbSetting(null, "PIN_LOCK_CODE", "1234"))
        DBManager.close()

        // A wrong password must throw, and must leave DBManager uninitialized rather than half
        // open.
        assertThrows(SQLiteException::class.java) { DBManager.openCallback("account.db", "another password") }
        assertFalse(DBManager.initialized)

        assertTrue(DBManager.openWithAlias("ann@example.org", "https://chat.example.org"))
        assertEquals("1234", (DBManager.daoSession!!.settingDao.loadAll().single() as DbSetting).settingValue)
    }

    @Test
    fun databaseOfVersion50IsMigratedInOrderAndKeepsItsRows() {
        // The directory is created first because openOrCreateDatabase fails when the parent
        // directory is missing.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE DB_SETTING (_id INTEGER PRIMARY KEY, SETTING_NAME TEXT NOT NULL UNIQUE, SETTING_VALUE TEXT)")
            it.execSQL("INSERT INTO DB_SETTING (SETTING_NAME, SETTING_VALUE) VALUES ('RINGTONE_ID', 'default'), ('USER_UID', 'u-1')")
            it.execSQL("CREATE TABLE DB_KV_STORAGE (_id INTEGER PRIMARY KEY, KEY TEXT, VALUE BLOB)")
            it.execSQL("CREATE TABLE DB_CALL (_id INTEGER PRIMARY KEY, TYPE INTEGER NOT NULL, INCOMING INTEGER NOT NULL, " +
                "TIMESTAMP_SERVER INTEGER, TIMESTAMP_SORT INTEGER, CONVERSATION_ID INTEGER NOT NULL, CONTACT_ID INTEGER, " +
                "DISCONNECT_CAUSE INTEGER NOT NULL, IP TEXT, PORT INTEGER, TIMESTAMP_STARTED INTEGER, TIMESTAMP_ENDED INTEGER, READ INTEGER NOT NULL)")
            it.execSQL("INSERT INTO DB_CALL (TYPE, INCOMING, CONVERSATION_ID, DISCONNECT_CAUSE, TIMESTAMP_STARTED, TIMESTAMP_ENDED, READ) " +
                "VALUES (4, 1, 7, 9, 1000000, 1065000, 0)")
            // Sets user_version to 50, which is where CsgOpenHelper starts its upgrades.
            it.version = 50
        }

        // Opening the file runs every migration from version 50 up to SCHEMA_VERSION.
        val db = CsgOpenHelper(context, "old.db").getWritableDatabase("password")

        assertEquals(DaoMaster.SCHEMA_VERSION, schemaVersion(db))
        val call = DaoMaster(db).newSession().callDao.loadAll().single() as DbCall
        assertEquals(65, call.duration)
        assertEquals(7L, call.conversationId)
        assertEquals(listOf("USER_UID"), db.rawQuery("SELECT SETTING_NAME FROM DB_SETTING", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        })
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'DB_KV_STORAGE'", null).use { it.count })
    }

    @Test
    fun userDetailsContactPictureWithoutDownloadAddressAndEmptyServerDetailsAreMigrated() {
        // Both callbacks are empty, so nothing creates or upgrades the tables. Each step below is
        // applied by hand on a bare database.
        val db = object : net.sqlcipher.database.SQLiteOpenHelper(context, "steps.db", 1) {
            override fun onCreate(db: net.sqlcipher.database.SQLiteDatabase) {}
            override fun onUpgrade(db: net.sqlcipher.database.SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.getWritableDatabase("password")
        // version 5: the user's keys, stored before the core type column was added
        MigrateV4ToV5().migrate(db)
        db.execSQL("INSERT INTO USER_DETAILS (CORE_VERSION, PRIVATE_KEY, PUBLIC_KEY, TIMESTAMP) VALUES ('1', x'01', x'02', 0)")
        MigrateV5ToV6().migrate(db)
        assertEquals("score", db.rawQuery("SELECT CORE_TYPE FROM USER_DETAILS", null).use { it.moveToFirst(); it.getString(0) })
        // version 17: a contact's picture stored before its download address was known
        db.execSQL("CREATE TABLE DB_CONTACT (_id INTEGER PRIMARY KEY, UID TEXT, ORIGIN INTEGER NOT NULL, TIMESTAMP INTEGER, OPTIONS INTEGER, " +
            "CONTACT_STATUS INTEGER NOT NULL, FIRST_NAME TEXT, LAST_NAME TEXT, NICKNAME TEXT, ABOUT TEXT, INITIAL_ALIAS TEXT, LAST_ALIAS TEXT, " +
            "PROFILE_IMAGE BLOB, PROFILE_IMAGE_KEY_MATERIAL BLOB, PROFILE_IMAGE_URI TEXT, PROFILE_IMAGE_DOWNLOAD_URI TEXT)")
        // The picture has a local URI but no download address. After V17ToV18 the URI must be
        // reachable through the new picture table, joined on PROFILE_PICTURE_ID.
        db.execSQL("INSERT INTO DB_CONTACT (_id, UID, ORIGIN, CONTACT_STATUS, INITIAL_ALIAS, LAST_ALIAS, PROFILE_IMAGE_URI) " +
            "VALUES (5, 'u-5', 0, 0, 'ann@example.org', 'ann@example.org', 'file:///ann.png')")
        MigrateV17ToV18().migrate(db)
        assertEquals("file:///ann.png", db.rawQuery("SELECT PROFILE_IMAGE_URI FROM DB_CONTACT " +
            "JOIN DB_CONTACT_PROFILE_PICTURE ON DB_CONTACT.PROFILE_PICTURE_ID = DB_CONTACT_PROFILE_PICTURE._id", null).use { it.moveToFirst(); it.getString(0) })
        // version 38: no server details were ever stored
        db.execSQL("CREATE TABLE DB_SERVER_DETAILS (_id INTEGER PRIMARY KEY, API_BASE_URL TEXT, SWITCH_ADDRESS TEXT, VAULT_BASE_URL TEXT)")
        // An empty DB_SERVER_DETAILS table must be dropped by this step.
        MigrateV38ToV39().migrate(db)
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'DB_SERVER_DETAILS'", null).use { it.count })
    }

    @Test
    fun conversationItemsSavedThroughTheRepositoriesAreReadBackOldestFirst() {
        // The database is opened before the StorageAgent is taken from Koin, and the repositories
        // below work on it.
        DBManager.openCallback("items.db", "password")
        val storage = KoinJavaComponent.get(StorageAgent::class.java)
        val contact = storage.contactRepository.createContact("bob-uid", "bob@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)
        val conversation = storage.conversationRepository.findConversationByKey(contact.id)

        val items = storage.conversationItemRepository
        // The items are saved newest first, so the sort has to reverse them to get 1000, 2000,
        // 3000.
        items.save(DbCall(true, conversation, contact, CsgDisconnectCause.SUCCESS, Date(3000), 30, false).apply { timestamp = Date(3000) })
        items.save(DbAttachment(conversation, contact, "image/png", "photo.png", "content://photo", null).apply { timestamp = Date(2000) })
        items.save(DbMessage("guid-1", true, conversation, contact, "hello").apply { timestamp = Date(1000) })
        items.save(DbMessage("guid-1", true, conversation, contact, "hello").apply { timestamp = Date(1000) })

        val stored = DBManager.daoMaster!!.newSession()
        // The three DAOs are read separately and merged with the same comparator the app uses for
        // ordering.
        val read = (stored.callDao.loadAll() + stored.attachmentDao.loadAll() + stored.messageDao.loadAll())
            .map { it as DbConversationItem }.sortedWith(MessageItemOrder.COMPARATOR)
        assertEquals(listOf("hello", "photo.png", "call"), read.map {
            when (it) { is DbMessage -> it.content; is DbAttachment -> it.fileName; else -> "call" }
        })
        assertEquals(conversation.id, read.map { it.conversation.id }.distinct().single())
        // The display name must come out as the email passed when the contact was created.
        assertEquals("bob@example.org", storage.contactRepository.getDisplayName(stored.contactDao.load(contact.id)))
    }

    private fun schemaVersion(db: net.sqlcipher.database.SQLiteDatabase) =
        db.rawQuery("PRAGMA user_version", null).use { it.moveToFirst(); it.getInt(0) }
}
