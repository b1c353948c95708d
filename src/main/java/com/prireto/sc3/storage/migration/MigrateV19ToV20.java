/*
 * Renumbers CONTACT_STATUS in DB_CONTACT: 5 becomes 16, 4 becomes 8, and 3 becomes 4.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV19ToV20 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("UPDATE DB_CONTACT SET " +
                "CONTACT_STATUS" +
                " = 16 WHERE CONTACT_STATUS = 5;");

        db.execSQL("UPDATE DB_CONTACT SET " +
                "CONTACT_STATUS" +
                " = 8 WHERE CONTACT_STATUS = 4;");

        // Runs last, because running it before the 4-to-8 update would turn rows that were 3 into
        // 8.
        db.execSQL("UPDATE DB_CONTACT SET " +
                "CONTACT_STATUS" +
                " = 4 WHERE CONTACT_STATUS = 3;");
    }
}
