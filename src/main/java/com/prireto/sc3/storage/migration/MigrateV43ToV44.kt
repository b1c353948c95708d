package com.prireto.sc3.storage.migration

import android.annotation.SuppressLint

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getLongByColumn

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

@Suppress("ClassName")
class MigrateV43ToV44 : Migration {

    class ConversationIdLoader(database: SQLiteDatabase) : CsgAbstractLoader<Long>(database) {

        override fun buildQuery(): String = """
            SELECT _id FROM DB_CONVERSATION
            """.trimIndent()

        @SuppressLint("Range")
        override fun mapRow(cursor: Cursor): Long {
            return cursor.getLongByColumn("_id")!!
        }
    }

    class UnreadMessageCountLoader(database: SQLiteDatabase, private val conversationId: Long) : CsgAbstractLoader<Long>(database) {

        /**
         * UNION ALL keeps every matching row, so the row count equals the number of unread
         * incoming items across all five tables.
         */
        override fun buildQuery(): String = """
            SELECT * FROM
            (
                select DB_KEY_EXCHANGE.CONVERSATION_ID as conversationIdAlias
                from DB_KEY_EXCHANGE
                where DB_KEY_EXCHANGE.READ = 0 and DB_KEY_EXCHANGE.INCOMING = 1 and DB_KEY_EXCHANGE.CONVERSATION_ID = $conversationId
                UNION ALL
                
                select DB_MESSAGE.CONVERSATION_ID as conversationIdAlias
                from DB_MESSAGE
                where DB_MESSAGE.READ = 0 and DB_MESSAGE.INCOMING = 1 and DB_MESSAGE.CONVERSATION_ID = $conversationId
                UNION ALL
                
                select DB_ATTACHMENT.CONVERSATION_ID as conversationIdAlias
                from DB_ATTACHMENT
                where DB_ATTACHMENT.READ = 0 and DB_ATTACHMENT.INCOMING = 1 and DB_ATTACHMENT.CONVERSATION_ID = $conversationId
                UNION ALL
                
                select DB_BASE_CONVERSATION_ITEM.CONVERSATION_ID as conversationIdAlias
                from DB_BASE_CONVERSATION_ITEM
                where DB_BASE_CONVERSATION_ITEM.READ = 0 and DB_BASE_CONVERSATION_ITEM.INCOMING = 1
                    and DB_BASE_CONVERSATION_ITEM.CONVERSATION_ID = $conversationId
                UNION ALL
                
                select DB_CALL.CONVERSATION_ID as conversationIdAlias
                from DB_CALL
                where DB_CALL.READ = 0 and DB_CALL.INCOMING = 1 and DB_CALL.CONVERSATION_ID = $conversationId
            ) A
        """

        @SuppressLint("Range")
        override fun mapRow(cursor: Cursor): Long {
            return cursor.getLongByColumn("conversationIdAlias")!!
        }
    }

    /**
     * Every conversation is updated, replacing the stored unread count even when it was already
     * right.
     */
    override fun migrate(database: SQLiteDatabase) {
        // Recalculate the unread message count by checking all unread incoming items per conversation.
        ConversationIdLoader(database).queryAll().forEach {
            // count() counts the rows of the union for this conversation; a conversation with no
            // unread items gets zero.
            val unreadCount = UnreadMessageCountLoader(database, it).count()
            database.execSQL("UPDATE DB_CONVERSATION SET UNREAD_MESSAGES = $unreadCount WHERE _id = $it")
        }
    }
}
