/*
 * Creates DB_BASE_CONVERSATION_ITEM with four lookup indexes, then DB_ECS_NOTIFICATION. Neither
 * table is filled from existing tables, so both start empty, and the indexes are built after the
 * table they refer to.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV23ToV24 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // REQUEST_ID is UNIQUE, so a second row with the same non-null request id fails, while
        // SQLite lets many rows hold NULL there. ECS_NOTIFICATION_ID, CONVERSATION_ID, READ and
        // the other NOT NULL columns have no default, so each insert must supply them.
        db.execSQL("CREATE TABLE \"DB_BASE_CONVERSATION_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + //0: Id
                "\"TYPE_CODE\" INTEGER NOT NULL ," + //1: TypeCode
                "\"SUB_TYPE_CODE\" INTEGER," + //2: SubTypeCode
                "\"INCOMING\" INTEGER NOT NULL ," + //3: Incoming
                "\"TIMESTAMP_SERVER\" INTEGER," + //4: TimestampServer
                "\"TIMESTAMP_CREATED\" INTEGER NOT NULL ," + //5: TimestampCreated
                "\"REQUEST_ID\" TEXT UNIQUE ," + //6: RequestId
                "\"GUID\" TEXT," + //7: Guid
                "\"TIMESTAMP_GATE\" INTEGER," + //8: TimestampGate
                "\"TIMESTAMP_TOMBSTONE\" INTEGER," + //9: TimestampTombstone
                "\"TIMESTAMP_RECEIVED\" INTEGER," + //10: TimestampReceived
                "\"TIMESTAMP_READ\" INTEGER," + //11: TimestampRead
                "\"READ\" INTEGER NOT NULL ," + //12: Read
                "\"BEHALF_OF_UID\" TEXT," + //13: BehalfOfUid
                "\"BEHALF_OF_ALIAS\" TEXT," + //14: BehalfOfAlias
                "\"BEHALF_OF_NAME\" TEXT," + //15: BehalfOfName
                "\"STATUS_CODE\" INTEGER," + //16: StatusCode
                "\"CONVERSATION_ID\" INTEGER NOT NULL ," + //17: ConversationId
                "\"CONTACT_ID\" INTEGER," + //18: ContactId
                "\"ECS_NOTIFICATION_ID\" INTEGER NOT NULL " + //19: EcsNotificationId
                ");");
        // These indexes serve lookups by type, subtype, GUID and status. A CREATE INDEX without IF
        // NOT EXISTS fails if the name is already taken.
        db.execSQL("CREATE INDEX IDX_DB_BASE_CONVERSATION_ITEM_TYPE_CODE ON DB_BASE_CONVERSATION_ITEM (\"TYPE_CODE\");");
        db.execSQL("CREATE INDEX IDX_DB_BASE_CONVERSATION_ITEM_SUB_TYPE_CODE ON DB_BASE_CONVERSATION_ITEM (\"SUB_TYPE_CODE\");");
        db.execSQL("CREATE INDEX IDX_DB_BASE_CONVERSATION_ITEM_GUID ON DB_BASE_CONVERSATION_ITEM (\"GUID\");");
        db.execSQL("CREATE INDEX IDX_DB_BASE_CONVERSATION_ITEM_STATUS_CODE ON DB_BASE_CONVERSATION_ITEM (\"STATUS_CODE\");");
        // Each notification row holds only a required UID text.
        db.execSQL("CREATE TABLE \"DB_ECS_NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + //0: Id
                "\"UID\" TEXT NOT NULL " + //1: Uid
                ");");
    }
}
