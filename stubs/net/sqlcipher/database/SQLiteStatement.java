// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement: the members the app and greenDAO
// call, handed on to Android's own SQLiteStatement.
package net.sqlcipher.database;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) { statement.bindLong(index, value); }
    public void bindString(int index, String value) { statement.bindString(index, value); }
    public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
    public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
    public void clearBindings() { statement.clearBindings(); }
    public void execute() { statement.execute(); }
    public long executeInsert() { return statement.executeInsert(); }
    public void close() { statement.close(); }
}
