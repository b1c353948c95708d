// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: its native library loads only on
// Android, so the members the app and greenDAO call are handed on to Android's own SQLite, which
// Robolectric runs. The key is not used to encrypt: its digest is kept in the file's application_id,
// so that a wrong key fails to open the database as with SQLCipher, and PRAGMA rekey replaces it.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase implements AndroidCursorQuery {
    private static final Pattern REKEY = Pattern.compile("(?is)\\s*PRAGMA\\s+rekey\\s*=\\s*'(.*)'\\s*;?\\s*");

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    /** Keys a new database with the password, or fails as SQLCipher does when it is not the database's key. */
    static void checkKey(android.database.sqlite.SQLiteDatabase db, String password) {
        // A file whose application_id is 0, even one holding data, accepts any password as its
        // key; SQLCipher refuses a key on an unencrypted file.
        long stored = DatabaseUtils.longForQuery(db, "PRAGMA application_id", null);
        if (stored == 0) {
            setKey(db, password);
        } else if (stored != keyDigest(password)) {
            throw new SQLiteException("file is not a database");
        }
    }

    private static void setKey(android.database.sqlite.SQLiteDatabase db, String password) {
        db.execSQL("PRAGMA application_id = " + keyDigest(password));
    }

    private static int keyDigest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            // The | 1 keeps it nonzero, so a keyed file never reads as new.
            return ByteBuffer.wrap(hash).getInt() | 1;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void execSQL(String sql) {
        Matcher rekey = REKEY.matcher(sql);
        if (rekey.matches()) {
            setKey(db, rekey.group(1));
        } else {
            db.execSQL(sql);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    @Override
    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(db.rawQuery(sql, selectionArgs));
    }

    public android.database.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                         String groupBy, String having, String orderBy) {
        return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() { db.beginTransaction(); }
    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }
    public void endTransaction() { db.endTransaction(); }
    public boolean isDbLockedByCurrentThread() { return db.isDbLockedByCurrentThread(); }
    public void close() { db.close(); }

    private static class CipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
