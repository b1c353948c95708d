/*
 * Creates the empty DB_GROUP_MEMBER table, where each row ties a member UID and alias to a
 * GROUP_UID.
 */
package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateV20ToV21 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after rows
        // are deleted.
        db.execSQL("CREATE TABLE \"DB_GROUP_MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //0: Id
                "\"GROUP_UID\" TEXT NOT NULL ," + //1: groupUid
                "\"UID\" TEXT NOT NULL ," + //2: uid
                "\"NAME\" TEXT," + //3: name
                "\"ALIAS\" TEXT NOT NULL ," + //4: alias
                "\"PERMISSION\" INTEGER," + //5: permission
                "\"MEMBER_STATUS\" INTEGER" + //6: member status
                ");");
    }
}
