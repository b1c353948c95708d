/*
 * Rebuilds DB_CONTACT with UID declared NOT NULL. Contacts whose UID is null are deleted first,
 * together with their conversations, keys, aliases, profile picture and profile card, since
 * copying them would break the new constraint. The table is then renamed, recreated, refilled from
 * the old copy and the old copy dropped.
 */
package com.prireto.sc3.storage.migration

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class MigrateV40ToV41: Migration {

    override fun migrate(database: SQLiteDatabase) {
        // Contacts without a UID are removed before DB_CONTACT is rebuilt with UID NOT NULL
        database.rawQuery("SELECT _id, PROFILE_PICTURE_ID, PROFILE_CARD_ID FROM DB_CONTACT WHERE UID is null", null).use { cursor ->
            while (cursor.moveToNext()) {
                deleteContact(database, cursor)
            }
        }

        database.execSQL("ALTER TABLE DB_CONTACT RENAME TO DB_CONTACT_OLD;")

        database.execSQL("CREATE TABLE \"DB_CONTACT\" (\"_id\" INTEGER PRIMARY KEY ,\"UID\" TEXT NOT NULL ,\"ORIGIN\" INTEGER NOT NULL ,\"TIMESTAMP\" INTEGER,\"OPTIONS\" INTEGER,\"CONTACT_STATUS\" INTEGER NOT NULL ,\"NOTIFICATIONS_ENABLED\" INTEGER NOT NULL ,\"CONTACT_DIRECTION\" TEXT NOT NULL ,\"PROFILE_CARD_ID\" INTEGER NOT NULL ,\"PROFILE_PICTURE_ID\" INTEGER NOT NULL );")

        // SELECT * copies by column position, so the new table's column order must match the old
        // table's.
        database.execSQL("INSERT INTO DB_CONTACT SELECT * FROM DB_CONTACT_OLD")

        database.execSQL("DROP TABLE DB_CONTACT_OLD")
    }

    /**
     * Deletes one contact using the _id, PROFILE_PICTURE_ID and PROFILE_CARD_ID values of the
     * caller's cursor, which must still be positioned on that contact. Conversations linked
     * through DB_CONVERSATION_CONTACT are deleted first, then the contact's dependent rows, and
     * the contact row itself last.
     */
    fun deleteContact(database: SQLiteDatabase, cursor: Cursor) {
        val contactId = cursor.getLong(cursor.getColumnIndex("_id"))

        database.rawQuery("SELECT CONVERSATION_ID FROM DB_CONVERSATION_CONTACT WHERE CONTACT_ID=${contactId}", null).use { subCursor ->
            while (subCursor.moveToNext()) {
                val conversationId = subCursor.getLong(subCursor.getColumnIndex("CONVERSATION_ID"))

                deleteConversation(database, conversationId)
            }
        }

        database.execSQL("DELETE FROM DB_CONTACT_KEY WHERE CONTACT_ID=${contactId}")
        database.execSQL("DELETE FROM DB_CONTACT_ALIAS WHERE CONTACT_ID=${contactId}")
        database.execSQL("DELETE FROM DB_CONTACT_PROFILE_PICTURE WHERE _id=${cursor.getLong(cursor.getColumnIndex("PROFILE_PICTURE_ID"))}")
        database.execSQL("DELETE FROM DB_CONTACT_PROFILE_CARD WHERE _id=${cursor.getLong(cursor.getColumnIndex("PROFILE_CARD_ID"))}")
        database.execSQL("DELETE FROM DB_CONTACT WHERE _id=${contactId}")
    }

    /**
     * Deletes the items in each item table before the conversation row itself. ECS notifications
     * have no conversation column, so they are found through ECS_NOTIFICATION_ID in
     * DB_BASE_CONVERSATION_ITEM. They must therefore be deleted before those base items are
     * removed, or the join would find nothing.
     */
    fun deleteConversation(database: SQLiteDatabase, conversationId: Long) {
        database.execSQL("DELETE FROM DB_KEY_EXCHANGE WHERE CONVERSATION_ID=${conversationId}")
        database.execSQL("DELETE FROM DB_MESSAGE WHERE CONVERSATION_ID=${conversationId}")
        database.execSQL("DELETE FROM DB_ATTACHMENT WHERE CONVERSATION_ID=${conversationId}")
        database.execSQL("DELETE FROM DB_CALL WHERE CONVERSATION_ID=${conversationId}")
        database.execSQL("""
            DELETE FROM DB_ECS_NOTIFICATION WHERE _id in (
            SELECT DB_ECS_NOTIFICATION._id FROM DB_BASE_CONVERSATION_ITEM INNER JOIN DB_ECS_NOTIFICATION ON (
            DB_ECS_NOTIFICATION._id = DB_BASE_CONVERSATION_ITEM.ECS_NOTIFICATION_ID) WHERE DB_BASE_CONVERSATION_ITEM.CONVERSATION_ID = ${conversationId})
        """)
        database.execSQL("DELETE FROM DB_BASE_CONVERSATION_ITEM WHERE CONVERSATION_ID=${conversationId}")
        database.execSQL("DELETE FROM DB_CONVERSATION WHERE _id=${conversationId}")
    }
}
