// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursor type its queries return; here it is
// Android's own Cursor, which Robolectric's SQLite fills.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
