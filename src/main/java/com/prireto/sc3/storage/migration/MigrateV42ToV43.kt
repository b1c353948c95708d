package com.prireto.sc3.storage.migration

import android.annotation.SuppressLint

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn

import net.sqlcipher.Cursor
import net.sqlcipher.DatabaseUtils
import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV42ToV43 : Migration {

    class ConversationsLoader(database: SQLiteDatabase) : CsgAbstractLoader<ConversationRegister>(database) {

        /**
         * The inner join on UID drops conversations with no matching contact, so they are not
         * carried into the new table.
         */
        override fun buildQuery(): String = """
            SELECT 
             DB_CONVERSATION._id AS _id,
             DB_CONTACT._id AS CONTACT_ID,
             DB_CONVERSATION.HIDDEN AS HIDDEN,
             DB_CONVERSATION.UNREAD_MESSAGES AS UNREAD_MESSAGES,
             DB_CONVERSATION.PREVIEW_TEXT AS PREVIEW_TEXT,
             DB_CONVERSATION.PREVIEW_TIMESTAMP AS PREVIEW_TIMESTAMP
             FROM DB_CONVERSATION
            INNER JOIN DB_CONTACT ON DB_CONVERSATION.CONVERSATION_UID = DB_CONTACT.UID
            """

        @SuppressLint("Range")
        override fun mapRow(cursor: Cursor): ConversationRegister {
            return ConversationRegister(
                id = cursor.getLongByColumn("_id")!!,
                contactId = cursor.getLongByColumn("CONTACT_ID")!!,
                hidden = cursor.getIntByColumn("HIDDEN")!!,
                unreadMessages = cursor.getIntByColumn("UNREAD_MESSAGES")!!,
                previewText = cursor.getStringByColumn("PREVIEW_TEXT") ?: "",
                previewTimestamp = cursor.getIntByColumn("PREVIEW_TIMESTAMP") ?: 0
            )
        }
    }

    data class ConversationRegister(
        val id: Long,
        val contactId: Long,
        val hidden: Int,
        val unreadMessages: Int,
        val previewText: String,
        val previewTimestamp: Int
    )

    /**
     * Rebuilds DB_CONVERSATION with an integer primary key, linked to its contact by a unique
     * CONTACT_ID instead of the conversation UID, and drops the DB_CONVERSATION_CONTACT table.
     * */
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE \"DB_CONVERSATION_NEW\" (\"_id\" INTEGER PRIMARY KEY ,\"CONTACT_ID\" INTEGER NOT NULL UNIQUE ,\"HIDDEN\" INTEGER NOT NULL ,\"UNREAD_MESSAGES\" INTEGER NOT NULL ,\"PREVIEW_TEXT\" TEXT,\"PREVIEW_TIMESTAMP\" INTEGER);")
        /**
         * Rows are read from the old table before it is dropped; the new table's unique CONTACT_ID
         * makes the insert fail if two conversations map to one contact.
         */
        ConversationsLoader(database).queryAll().forEach {
            // The preview text is escaped with sqlEscapeString because it is free text placed
            // inside the SQL string.
            database.execSQL("INSERT INTO DB_CONVERSATION_NEW VALUES (${it.id}, ${it.contactId}, ${it.hidden}, ${it.unreadMessages}, ${DatabaseUtils.sqlEscapeString(it.previewText)}, ${it.previewTimestamp})")
        }
        database.execSQL("DROP TABLE DB_CONVERSATION")
        /**
         * The DB_CONVERSATION_CONTACT table is dropped before the rename so only the rebuilt table
         * remains.
         */
        database.execSQL("DROP TABLE DB_CONVERSATION_CONTACT")
        database.execSQL("ALTER TABLE DB_CONVERSATION_NEW RENAME TO DB_CONVERSATION")
    }
}
