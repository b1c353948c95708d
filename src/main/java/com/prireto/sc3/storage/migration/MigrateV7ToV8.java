/*
 * Adds single-column indexes on type, GUID, status and other columns of the ATTACHMENT, CALL,
 * CONTACT, CONTACT_KEY, KEY_EXCHANGE, MESSAGE and USER_DETAILS tables.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration of v7 to v8 - Add INDEX in table
 */

public class MigrateV7ToV8 implements Migration {

    /**
     * Holds the handle passed to migrate; nothing else in this class reads it.
     */
    public SQLiteDatabase database;

    @Override
    public void migrate(SQLiteDatabase db) {
        database = db;
        // Plain CREATE INDEX without IF NOT EXISTS, so if an index of this name already exists,
        // execSQL throws and the migration stops at that statement.
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_TYPE ON ATTACHMENT (TYPE);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_GUID ON ATTACHMENT (GUID);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_ATTACHMENT_STATUS ON ATTACHMENT (ATTACHMENT_STATUS);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_MIME_TYPE ON ATTACHMENT (MIME_TYPE);");

        database.execSQL("CREATE INDEX IDX_CALL_TYPE ON CALL (TYPE);");
        database.execSQL("CREATE INDEX IDX_CALL_DISCONNECT_CAUSE ON CALL (DISCONNECT_CAUSE);");

        database.execSQL("CREATE INDEX IDX_CONTACT_UID ON CONTACT (UID);");
        database.execSQL("CREATE INDEX IDX_CONTACT_CONTACT_STATUS ON CONTACT (CONTACT_STATUS);");
        database.execSQL("CREATE INDEX IDX_CONTACT_ORIGIN ON CONTACT (ORIGIN);");

        database.execSQL("CREATE INDEX IDX_CONTACT_KEY_CORE_IDENTIFIER ON CONTACT_KEY (CORE_IDENTIFIER);");

        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_TYPE ON KEY_EXCHANGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_GUID ON KEY_EXCHANGE (GUID);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_KEY_TYPE ON KEY_EXCHANGE (KEY_TYPE);");

        database.execSQL("CREATE INDEX IDX_MESSAGE_TYPE ON MESSAGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_MESSAGE_GUID ON MESSAGE (GUID);");

        // USER_DETAILS gains CORE_TYPE only in the v5 to v6 migration, so this statement depends
        // on that one having run first.
        database.execSQL("CREATE INDEX IDX_USER_DETAILS_CORE_TYPE ON USER_DETAILS (CORE_TYPE);");

    }
}
