package com.prireto.sc3.storage.migration

import android.annotation.SuppressLint

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV41ToV42 : Migration {

    class ContactLoader(database: SQLiteDatabase) : CsgAbstractLoader<ContactRegister>(database) {

        override fun buildQuery(): String = """
            SELECT _id, PROFILE_PICTURE_ID, PROFILE_CARD_ID, UID FROM DB_CONTACT
            """.trimIndent()

        @SuppressLint("Range")
        override fun mapRow(cursor: Cursor): ContactRegister {
            // Every column is read with a non-null assertion, so a contact with a null picture id,
            // card id or UID aborts the migration.
            return ContactRegister(
                id = cursor.getLongByColumn("_id")!!,
                profilePictureId = cursor.getLongByColumn("PROFILE_PICTURE_ID")!!,
                profileCardId = cursor.getLongByColumn("PROFILE_CARD_ID")!!,
                uid = cursor.getStringByColumn("UID")!!
            )
        }
    }

    data class ContactRegister(
        val id: Long,
        val profilePictureId: Long,
        val profileCardId: Long,
        val uid: String)

    override fun migrate(database: SQLiteDatabase) {
        // Contacts could be duplicated by UID. To fix this, we manually remove duplicated contacts

        val contacts = ContactLoader(database).queryAll()
        /**
         * Contacts are grouped by UID, so each group holds every row that would clash once UID
         * becomes unique.
         */
        val groupedByUid = contacts.groupByTo(mutableMapOf()) { it.uid }
        val duplicated = groupedByUid.values.filter { it.size > 1 }
        /**
         * Sorting each group by descending id puts the contact to keep at index zero; for ids 3, 9
         * and 5 the order is 9, 5, 3.
         */
        val highestOrderIdFirst = duplicated.map { it.sortedByDescending { contact -> contact.id }.toMutableList() }

        // Keep the contact with the highest contact ID; the remaining duplicates are deleted.
        highestOrderIdFirst.forEach { it.removeAt(0) }

        /**
         * Only the extra copies remain here, so keys, aliases, picture and profile card rows of
         * each are deleted before the contact row itself.
         */
        highestOrderIdFirst.flatten().forEach {
            database.execSQL("DELETE FROM DB_CONTACT_KEY WHERE CONTACT_ID=${it.id}")
            database.execSQL("DELETE FROM DB_CONTACT_ALIAS WHERE CONTACT_ID=${it.id}")
            database.execSQL("DELETE FROM DB_CONTACT_PROFILE_PICTURE WHERE _id=${it.profilePictureId}")
            database.execSQL("DELETE FROM DB_CONTACT_PROFILE_CARD WHERE _id=${it.profileCardId}")
            database.execSQL("DELETE FROM DB_CONTACT WHERE _id=${it.id}")
        }

        // Alter the contact table UID to set it to unique.
        database.execSQL("ALTER TABLE DB_CONTACT RENAME TO DB_CONTACT_OLD;")
        database.execSQL(
            "CREATE TABLE \"DB_CONTACT\" (\"_id\" INTEGER PRIMARY KEY ," +
                    "\"UID\" TEXT NOT NULL UNIQUE," +
                    "\"ORIGIN\" INTEGER NOT NULL ," +
                    "\"TIMESTAMP\" INTEGER," +
                    "\"OPTIONS\" INTEGER," +
                    "\"CONTACT_STATUS\" INTEGER NOT NULL ," +
                    "\"NOTIFICATIONS_ENABLED\" INTEGER NOT NULL ," +
                    "\"CONTACT_DIRECTION\" TEXT NOT NULL ," +
                    "\"PROFILE_CARD_ID\" INTEGER NOT NULL ," +
                    "\"PROFILE_PICTURE_ID\" INTEGER NOT NULL " +
                    ");")
        /**
         * SELECT * copies columns by position, so the new table must list them in the same order
         * as the old one; any remaining duplicate UID would make this insert fail.
         */
        database.execSQL("INSERT INTO DB_CONTACT SELECT * FROM DB_CONTACT_OLD")
        database.execSQL("DROP TABLE DB_CONTACT_OLD")
    }
}
