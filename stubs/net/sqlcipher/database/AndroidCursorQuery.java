// Part of the SQLCipher stand-in (see SQLiteDatabase): greenDAO, built against Android's
// SQLiteDatabase, calls rawQuery for an android.database.Cursor; implementing this makes the
// compiler add that form beside SQLiteDatabase.rawQuery, which returns net.sqlcipher.Cursor.
package net.sqlcipher.database;

public interface AndroidCursorQuery {
    android.database.Cursor rawQuery(String sql, String[] selectionArgs);
}
