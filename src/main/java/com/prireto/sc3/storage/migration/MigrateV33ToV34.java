package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migration of v33 to v34 - Resets attachment statuses in DB_ATTACHMENT table
 */

public class MigrateV33ToV34 implements Migration {

    /**
     * Order matters: status 6 rows are first turned into 0, so the second update also moves
     * outgoing former-6 rows on to 2.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        // status 6 becomes status 0
        db.execSQL("UPDATE " + "DB_ATTACHMENT" + " SET ATTACHMENT_STATUS = 0 WHERE ATTACHMENT_STATUS = 6;");

        // outgoing attachments with status 0 become status 2
        db.execSQL("UPDATE " + "DB_ATTACHMENT" + " SET ATTACHMENT_STATUS = 2 WHERE ATTACHMENT_STATUS = 0 AND INCOMING = 0;");
    }
}
