// Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils: the members the app and greenDAO call,
// handed on to Android's android.database.DatabaseUtils.
package net.sqlcipher;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static void appendValueToSql(StringBuilder sql, Object value) {
        android.database.DatabaseUtils.appendValueToSql(sql, value);
    }

    public static String dumpCursorToString(Cursor cursor) {
        return android.database.DatabaseUtils.dumpCursorToString(cursor);
    }

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        // As Android's queryNumEntries: a table name cannot be a bound parameter.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
