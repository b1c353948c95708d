/*
 * Adds a REQUEST_ID text column to the MESSAGE, KEY_EXCHANGE and ATTACHMENT tables and gives each
 * outgoing row a random UUID in it. Each table is then rebuilt so that the column sits after
 * CONTACT_ID with a UNIQUE constraint. For each table, migrate first calls addUuidColumn, which
 * appends the plain column and calls setRandomUuid for every row whose INCOMING value is not 1.
 * Only then does migrate rename, recreate, reindex, copy and drop. Both helpers use the database
 * field rather than a parameter, so migrate must assign it before the first helper call.
 */
package com.prireto.sc3.storage.migration;

import android.database.Cursor;

import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV9ToV10 implements Migration {
    /**
     * Shared with addUuidColumn and setRandomUuid, which take no connection parameter; it stays
     * null until migrate runs.
     */
    public SQLiteDatabase database;

    @Override
    public void migrate(SQLiteDatabase database) {
        // Must come before the addUuidColumn calls below, since the helpers run their SQL on this
        // field.
        this.database = database;

        // The column is filled while MESSAGE still has its old layout, so the UUIDs travel into
        // the rebuilt table with the rest of each row.
        addUuidColumn("MESSAGE", "_id", "INCOMING", "REQUEST_ID");
        // SQLite's ALTER TABLE ADD COLUMN cannot add a UNIQUE column, so the table is rebuilt to
        // put the constraint on REQUEST_ID and to place the column after CONTACT_ID.
        database.execSQL("ALTER TABLE 'MESSAGE' RENAME TO 'MESSAGE_TEMP';");
        // REQUEST_ID is UNIQUE but nullable, and SQLite treats NULLs as distinct, so the incoming
        // rows left null by addUuidColumn do not conflict with each other.
        database.execSQL("CREATE TABLE 'MESSAGE' ('_id' INTEGER PRIMARY KEY ," +
                "'TYPE' INTEGER NOT NULL ," +
                "'INCOMING' INTEGER NOT NULL ," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL ," +
                "'CONVERSATION_ID' INTEGER NOT NULL ," +
                "'CONTACT_ID' INTEGER," +
                "'REQUEST_ID' TEXT UNIQUE ," +
                "'MESSAGE_STATUS' INTEGER NOT NULL ," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL ," +
                "'CONTENT' TEXT NOT NULL " +
                ");");

        // The rename carried these index names to MESSAGE_TEMP, so they are dropped before the
        // same names are created on the new table.
        database.execSQL("DROP INDEX IF EXISTS IDX_MESSAGE_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_MESSAGE_GUID");

        database.execSQL("CREATE INDEX IDX_MESSAGE_TYPE " +
                "ON MESSAGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_MESSAGE_GUID " +
                "ON MESSAGE (GUID);");

        // _id is listed on both sides, so each row keeps its id and its REQUEST_ID set above. A
        // repeated REQUEST_ID would make this insert fail on the UNIQUE constraint.
        database.execSQL("INSERT INTO 'MESSAGE' " +
                "(\"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"CONTENT\") " +
                "SELECT \"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"CONTENT\" " +
                "FROM MESSAGE_TEMP");

        // Dropped only once its rows, now carrying REQUEST_ID, are in the new table.
        database.execSQL("DROP TABLE 'MESSAGE_TEMP';");

        // KEY_EXCHANGE goes through the same fill, rename, rebuild and copy steps as MESSAGE.
        addUuidColumn("KEY_EXCHANGE", "_id", "INCOMING", "REQUEST_ID");
        database.execSQL("ALTER TABLE 'KEY_EXCHANGE' RENAME TO 'KEY_EXCHANGE_TEMP';");
        database.execSQL("CREATE TABLE 'KEY_EXCHANGE' ('_id' INTEGER PRIMARY KEY ," +
                "'TYPE' INTEGER NOT NULL ," +
                "'INCOMING' INTEGER NOT NULL ," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL ," +
                "'CONVERSATION_ID' INTEGER NOT NULL ," +
                "'CONTACT_ID' INTEGER," +
                "'REQUEST_ID' TEXT UNIQUE ," +
                "'MESSAGE_STATUS' INTEGER NOT NULL ," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL ," +
                "'KEY_TYPE' INTEGER NOT NULL ," +
                "'FINGERPRINT' TEXT NOT NULL " +
                ");");

        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_GUID");
        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_KEY_TYPE");

        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_TYPE " +
                "ON KEY_EXCHANGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_GUID " +
                "ON KEY_EXCHANGE (GUID);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_KEY_TYPE " +
                "ON KEY_EXCHANGE (KEY_TYPE);");

        // INSERT ... SELECT pairs values by position, not by name, so the column list and the
        // SELECT list must keep the same order.
        database.execSQL("INSERT INTO 'KEY_EXCHANGE' " +
                "(\"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"KEY_TYPE\", " +
                "\"FINGERPRINT\") " +
                "SELECT \"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"KEY_TYPE\", " +
                "\"FINGERPRINT\" " +
                "FROM KEY_EXCHANGE_TEMP");

        database.execSQL("DROP TABLE 'KEY_EXCHANGE_TEMP';");

        // ATTACHMENT gets its REQUEST_ID values before its rebuild, like the two tables above.
        addUuidColumn("ATTACHMENT", "_id", "INCOMING", "REQUEST_ID");
        database.execSQL("ALTER TABLE 'ATTACHMENT' RENAME TO 'ATTACHMENT_TEMP';");
        database.execSQL("CREATE TABLE 'ATTACHMENT' ('_id' INTEGER PRIMARY KEY ," +
                "'TYPE' INTEGER NOT NULL ," +
                "'INCOMING' INTEGER NOT NULL ," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL ," +
                "'CONVERSATION_ID' INTEGER NOT NULL ," +
                "'CONTACT_ID' INTEGER," +
                "'REQUEST_ID' TEXT UNIQUE ," +
                "'MESSAGE_STATUS' INTEGER NOT NULL ," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL ," +
                "'PATH' TEXT," +
                "'ATTACHMENT_STATUS' INTEGER NOT NULL ," +
                "'URI' TEXT," +
                "'MIME_TYPE' TEXT NOT NULL ," +
                "'THUMBNAIL' BLOB," +
                "'IMAGE_QUALITY' REAL," +
                "'FILE_SIZE' INTEGER," +
                "'KEY_MATERIAL' TEXT," +
                "'AUTH_TOKEN' TEXT," +
                "'FILENAME' TEXT NOT NULL ," +
                "'TIMESTAMP_CREATED' INTEGER," +
                "'TTL' INTEGER" +
                ");");

        database.execSQL("DROP INDEX IF EXISTS IDX_ATTACHMENT_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_ATTACHMENT_GUID");
        database.execSQL("DROP INDEX IF EXISTS IDX_ATTACHMENT_ATTACHMENT_STATUS");
        database.execSQL("DROP INDEX IF EXISTS IDX_ATTACHMENT_MIME_TYPE");

        database.execSQL("CREATE INDEX IDX_ATTACHMENT_TYPE " +
                "ON ATTACHMENT (TYPE);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_GUID " +
                "ON ATTACHMENT (GUID);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_ATTACHMENT_STATUS " +
                "ON ATTACHMENT (ATTACHMENT_STATUS);");
        database.execSQL("CREATE INDEX IDX_ATTACHMENT_MIME_TYPE " +
                "ON ATTACHMENT (MIME_TYPE);");

        // Copies all 27 columns, including _id and REQUEST_ID. MIME_TYPE, FILENAME and
        // ATTACHMENT_STATUS are NOT NULL in the new table, so a null in any of them fails the
        // insert.
        database.execSQL("INSERT INTO 'ATTACHMENT' " +
                "(\"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"PATH\", " +
                "\"ATTACHMENT_STATUS\", " +
                "\"URI\", " +
                "\"MIME_TYPE\", " +
                "\"THUMBNAIL\", " +
                "\"IMAGE_QUALITY\", " +
                "\"FILE_SIZE\", " +
                "\"KEY_MATERIAL\", " +
                "\"AUTH_TOKEN\", " +
                "\"FILENAME\", " +
                "\"TIMESTAMP_CREATED\", " +
                "\"TTL\") " +
                "SELECT \"_id\", " +
                "\"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"REQUEST_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"PATH\", " +
                "\"ATTACHMENT_STATUS\", " +
                "\"URI\", " +
                "\"MIME_TYPE\", " +
                "\"THUMBNAIL\", " +
                "\"IMAGE_QUALITY\", " +
                "\"FILE_SIZE\", " +
                "\"KEY_MATERIAL\", " +
                "\"AUTH_TOKEN\", " +
                "\"FILENAME\", " +
                "\"TIMESTAMP_CREATED\", " +
                "\"TTL\" " +
                "FROM ATTACHMENT_TEMP");

        database.execSQL("DROP TABLE 'ATTACHMENT_TEMP';");
    }

    // Adds a text column and fills it with a random UUID for every outgoing row.
    public final void addUuidColumn(String tableName, String idColumnName, String incomingColumnName, String destinationColumnName) {
        // ADD without a default leaves the new column null in every existing row, so only rows
        // updated below get a value. Table and column names are pasted into the SQL unquoted, so
        // they must be plain identifiers.
        database.execSQL("ALTER TABLE " + tableName + " ADD " + destinationColumnName + " TEXT");
        // Declared outside the try so the finally block can close it; it stays null if rawQuery
        // throws.
        Cursor cursor = null;
        try {
            // Reads only the id and the incoming flag of every row, in whatever order SQLite
            // returns them.
            cursor = database.rawQuery("SELECT " + idColumnName +
                    ", " + incomingColumnName + " FROM " + tableName, null);

            while (cursor.moveToNext()) {
                long messageId = cursor.getLong(0);

                // Only the value 1 counts as incoming, so a row with INCOMING 0, or any other
                // value, is treated as outgoing and gets a UUID.
                boolean incoming = cursor.getInt(1) == 1;

                // For example, with rows (_id 5, INCOMING 0) and (_id 6, INCOMING 1), only row 5
                // is updated and row 6 keeps a null REQUEST_ID.
                if (!incoming) {
                    setRandomUuid(tableName, idColumnName, destinationColumnName, messageId);
                }

            }

        } finally {
            // Closing in finally releases the cursor even when an update inside the loop throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes a fresh random UUID into destinationColumnName of the row whose id column equals
     * messageId; addUuidColumn calls it once per outgoing row.
     */
    public final void setRandomUuid(String tableName, String idColumnName, String destinationColumnName, long messageId) {
        // Builds, for example, UPDATE MESSAGE SET REQUEST_ID = '<uuid>' WHERE _id = 5. A UUID
        // string holds only hex digits and dashes, so wrapping it in single quotes needs no
        // escaping.
        database.execSQL("UPDATE " + tableName + " SET " + destinationColumnName +
                " = '" + UUID.randomUUID().toString() +
                "' WHERE " + idColumnName + " = " + messageId);
    }
}
