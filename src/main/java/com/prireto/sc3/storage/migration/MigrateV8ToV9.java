/*
 * Rebuilds the MESSAGE, KEY_EXCHANGE, ATTACHMENT and CALL tables so that the single TIMESTAMP
 * column of each old table becomes two columns, TIMESTAMP_SERVER and TIMESTAMP_SORT. Each table
 * goes through the same fixed sequence. The old table is renamed to a _TEMP name and the new table
 * is created under the old name. Its indexes are then dropped and recreated, every row is copied
 * across, and the _TEMP table is dropped. All statements run one after another through execSQL on
 * the connection passed to migrate, and the four tables share nothing but that connection.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV8ToV9 implements Migration {
    /**
     * Set to the connection given to the latest migrate call; the SQL below runs on the parameter
     * directly.
     */
    public SQLiteDatabase database;

    @Override
    public void migrate(SQLiteDatabase database) {
        this.database = database;
        // Renaming first frees the name MESSAGE for the new schema while keeping the existing rows
        // readable from MESSAGE_TEMP for the copy below; SQLite has no ALTER statement that splits
        // one column into two, so the table is rebuilt.
        database.execSQL("ALTER TABLE 'MESSAGE' RENAME TO 'MESSAGE_TEMP';");
        // In the new schema TIMESTAMP_SORT is NOT NULL while TIMESTAMP_SERVER may be null, and
        // every other column keeps the name the copy reads from MESSAGE_TEMP. SQLite accepts the
        // single-quoted table name as an identifier here.
        database.execSQL("CREATE TABLE 'MESSAGE' ('_id' INTEGER PRIMARY KEY," +
                "'TYPE' INTEGER NOT NULL," +
                "'INCOMING' INTEGER NOT NULL," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL," +
                "'CONVERSATION_ID' INTEGER NOT NULL," +
                "'CONTACT_ID' INTEGER," +
                "'MESSAGE_STATUS' INTEGER NOT NULL," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL," +
                "'CONTENT' TEXT NOT NULL " +
                ");");

        // In SQLite an index moves with its table on rename and keeps its name, so these two now
        // belong to MESSAGE_TEMP; dropping them lets the CREATE INDEX statements below reuse the
        // names without an "already exists" error, and IF EXISTS keeps this from failing when they
        // are absent.
        database.execSQL("DROP INDEX IF EXISTS IDX_MESSAGE_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_MESSAGE_GUID");


        // The indexes are built on the still-empty table, so each row copied below is indexed as
        // it is inserted.
        database.execSQL("CREATE INDEX IDX_MESSAGE_TYPE " +
                "ON MESSAGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_MESSAGE_GUID " +
                "ON MESSAGE (GUID);");

        // The old TIMESTAMP is written into both new columns, so a row with TIMESTAMP 1700 gets
        // TIMESTAMP_SERVER 1700 and TIMESTAMP_SORT 1700. A row whose TIMESTAMP is null breaks the
        // NOT NULL rule on TIMESTAMP_SORT and makes this statement fail. INSERT ... SELECT pairs
        // values by position, so both lists must stay in the same order.
        database.execSQL("INSERT INTO MESSAGE " +
                " ( \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"CONTENT\"" +
                "  )" +
                "SELECT \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP\", " +
                "\"TIMESTAMP\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"CONTENT\" " +
                "FROM MESSAGE_TEMP;");

        // Dropped only after the copy, so the old rows stay available until they exist in the new
        // table.
        database.execSQL("DROP TABLE 'MESSAGE_TEMP';");

        // KEY_EXCHANGE gets the same rename, rebuild and copy as MESSAGE, with KEY_TYPE and
        // FINGERPRINT in place of CONTENT.
        database.execSQL("ALTER TABLE 'KEY_EXCHANGE' RENAME TO 'KEY_EXCHANGE_TEMP';");

        database.execSQL("CREATE TABLE 'KEY_EXCHANGE' ('_id' INTEGER PRIMARY KEY," +
                "'TYPE' INTEGER NOT NULL," +
                "'INCOMING' INTEGER NOT NULL," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL," +
                "'CONVERSATION_ID' INTEGER NOT NULL," +
                "'CONTACT_ID' INTEGER," +
                "'MESSAGE_STATUS' INTEGER NOT NULL," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL," +
                "'KEY_TYPE' INTEGER NOT NULL ," +
                "'FINGERPRINT' TEXT NOT NULL " +
                ");");

        // The rename moved all three index names to KEY_EXCHANGE_TEMP, so each is removed before
        // it is recreated below.
        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_GUID");
        database.execSQL("DROP INDEX IF EXISTS IDX_KEY_EXCHANGE_KEY_TYPE");

        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_TYPE " +
                "ON KEY_EXCHANGE (TYPE);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_GUID " +
                "ON KEY_EXCHANGE (GUID);");
        database.execSQL("CREATE INDEX IDX_KEY_EXCHANGE_KEY_TYPE " +
                "ON KEY_EXCHANGE (KEY_TYPE);");

        // As in the MESSAGE copy, TIMESTAMP fills both new timestamp columns. The closing quote of
        // FINGERPRINT runs straight into FROM with no space, which SQLite still parses because the
        // quoted identifier ends the token; an edit that removes those quotes needs a space added.
        database.execSQL("INSERT INTO KEY_EXCHANGE " +
                " ( \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"KEY_TYPE\", " +
                "\"FINGERPRINT\" " +
                ")" +
                "SELECT \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP\", " +
                "\"TIMESTAMP\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"MESSAGE_STATUS\", " +
                "\"GUID\", " +
                "\"TIMESTAMP_SENT\", " +
                "\"TIMESTAMP_DELIVERED\", " +
                "\"TIMESTAMP_RECEIVED\", " +
                "\"TIMESTAMP_READ\", " +
                "\"READ\", " +
                "\"KEY_TYPE\", " +
                "\"FINGERPRINT\"" +
                "FROM KEY_EXCHANGE_TEMP;");

        database.execSQL("DROP TABLE 'KEY_EXCHANGE_TEMP';");

        // ATTACHMENT is rebuilt the same way, and its file columns such as PATH, MIME_TYPE,
        // THUMBNAIL and TTL carry over by name unchanged.
        database.execSQL("ALTER TABLE 'ATTACHMENT' RENAME TO 'ATTACHMENT_TEMP';");

        database.execSQL("CREATE TABLE 'ATTACHMENT' ('_id' INTEGER PRIMARY KEY," +
                "'TYPE' INTEGER NOT NULL," +
                "'INCOMING' INTEGER NOT NULL," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL," +
                "'CONVERSATION_ID' INTEGER NOT NULL," +
                "'CONTACT_ID' INTEGER," +
                "'MESSAGE_STATUS' INTEGER NOT NULL," +
                "'GUID' TEXT," +
                "'TIMESTAMP_SENT' INTEGER," +
                "'TIMESTAMP_DELIVERED' INTEGER," +
                "'TIMESTAMP_RECEIVED' INTEGER," +
                "'TIMESTAMP_READ' INTEGER," +
                "'READ' INTEGER NOT NULL," +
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

        // The rename carried all four ATTACHMENT index names to ATTACHMENT_TEMP, so each is
        // dropped before it is recreated on the new table.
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

        // Both halves list 25 columns that must stay in matching order, with TIMESTAMP appearing
        // twice in the SELECT. MIME_TYPE, FILENAME and ATTACHMENT_STATUS are NOT NULL in the new
        // table, so a null in any of them in ATTACHMENT_TEMP fails the insert.
        database.execSQL("INSERT INTO ATTACHMENT " +
                " ( \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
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
                "\"TTL\"  " +
                ")" +
                "SELECT \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP\", " +
                "\"TIMESTAMP\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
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
                "FROM ATTACHMENT_TEMP;");

        database.execSQL("DROP TABLE 'ATTACHMENT_TEMP';");

        // CALL has no MESSAGE_STATUS, GUID or READ columns, but otherwise follows the same rename,
        // rebuild and copy sequence.
        database.execSQL("ALTER TABLE 'CALL' RENAME TO 'CALL_TEMP';");

        database.execSQL("CREATE TABLE 'CALL' ('_id' INTEGER PRIMARY KEY," +
                "'TYPE' INTEGER NOT NULL," +
                "'INCOMING' INTEGER NOT NULL," +
                "'TIMESTAMP_SERVER' INTEGER," +
                "'TIMESTAMP_SORT' INTEGER NOT NULL," +
                "'CONVERSATION_ID' INTEGER NOT NULL," +
                "'CONTACT_ID' INTEGER," +
                "'DISCONNECT_CAUSE' INTEGER NOT NULL," +
                "'IP' TEXT," +
                "'PORT' INTEGER," +
                "'TIMESTAMP_STARTED' INTEGER," +
                "'TIMESTAMP_ENDED' INTEGER" +
                ");");

        // Both CALL index names move to CALL_TEMP on rename, so they must be cleared before the
        // CREATE INDEX statements below.
        database.execSQL("DROP INDEX IF EXISTS IDX_CALL_TYPE");
        database.execSQL("DROP INDEX IF EXISTS IDX_CALL_DISCONNECT_CAUSE");

        database.execSQL("CREATE INDEX IDX_CALL_TYPE " +
                "ON CALL (TYPE);");
        database.execSQL("CREATE INDEX IDX_CALL_DISCONNECT_CAUSE " +
                "ON CALL (DISCONNECT_CAUSE);");

        // TIMESTAMP again fills both new timestamp columns, while DISCONNECT_CAUSE, IP, PORT,
        // TIMESTAMP_STARTED and TIMESTAMP_ENDED are copied as they are; DISCONNECT_CAUSE is NOT
        // NULL in the new table.
        database.execSQL("INSERT INTO CALL " +
                " ( \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP_SERVER\", " +
                "\"TIMESTAMP_SORT\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"DISCONNECT_CAUSE\", " +
                "\"IP\", " +
                "\"PORT\", " +
                "\"TIMESTAMP_STARTED\", " +
                "\"TIMESTAMP_ENDED\"  " +
                ")" +
                "SELECT \"TYPE\", " +
                "\"INCOMING\", " +
                "\"TIMESTAMP\", " +
                "\"TIMESTAMP\", " +
                "\"CONVERSATION_ID\", " +
                "\"CONTACT_ID\", " +
                "\"DISCONNECT_CAUSE\", " +
                "\"IP\", " +
                "\"PORT\", " +
                "\"TIMESTAMP_STARTED\", " +
                "\"TIMESTAMP_ENDED\" " +
                "FROM 'CALL_TEMP';");

        // This is the last step, and after it none of the _TEMP tables created here remain.
        database.execSQL("DROP TABLE 'CALL_TEMP';");
    }


}
