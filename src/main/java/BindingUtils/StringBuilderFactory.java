package BindingUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * String building steps shared by the schema migrations and Utils: each joins its parts in order and
 * either returns the builder or runs the SQL it holds.
 */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    /**
     * The parts are joined with nothing between them, so head and tail must carry their own spaces
     * and quotes.
     */
    public static void execSql(String head, String name, String tail, SQLiteDatabase database) {
        database.execSQL(head + name + tail);
    }

    /** Runs the statement that builder, column and SQL make, and starts the next one with next. */
    public static StringBuilder appendAndExecute(StringBuilder builder, String column, String sql,
                                                 SQLiteDatabase database, String next) {
        // The builder passed in is left holding the executed statement; further text goes into the
        // returned one.
        executeAndStartNext(builder, column, sql, database);
        return new StringBuilder(next);
    }

    public static void executeAndStartNext(StringBuilder builder, String column, String sql, SQLiteDatabase database) {
        database.execSQL(builder.append(column).append(sql).toString());
    }

    /** Appends value from start to end (a negative end means its length), then the separator. */
    public static StringBuilder appendValues(String value, int start, int end, StringBuilder builder, String separator) {
        // Example: value "abcdef", start 1, end 3 and separator "," append "bc,". A start past end
        // throws.
        return builder.append(value, start, end < 0 ? value.length() : end).append(separator);
    }
}
