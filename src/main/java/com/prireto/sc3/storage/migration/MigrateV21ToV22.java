/*
 * Creates the empty DB_ECS_REQUEST table.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV21ToV22 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // VERSION, REQUEST_ID and ACTION must be given on every insert, while the group fields and
        // MEMBERS may be null. AUTOINCREMENT keeps ids from being reused after deletes.
        db.execSQL("CREATE TABLE \"DB_ECS_REQUEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //0: Id
                "\"VERSION\" INTEGER NOT NULL ," + //1: Version
                "\"REQUEST_ID\" TEXT NOT NULL ," + //2: RequestId
                "\"ACTION\" TEXT NOT NULL ," + //3: Action
                "\"GROUP_UID\" TEXT," + //4: GroupUid
                "\"GROUP_ACCESSIBILITY\" TEXT," + //5: GroupAccessibility
                "\"GROUP_NAME\" TEXT," + //6: GroupName
                "\"MEMBERS\" TEXT" + //7: Members
                ");");
    }
}
