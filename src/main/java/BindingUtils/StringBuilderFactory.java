package BindingUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * String building steps shared by the utilities and the schema migrations.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder().append(start);
    }

    /** Runs the statement made of the three parts. */
    public static void execSql(String start, String middle, String end, SQLiteDatabase database) {
        database.execSQL(create(start).append(middle).append(end).toString());
    }

    /** Completes and runs the statement in builder, and starts the next one with next. */
    public static StringBuilder appendAndExecute(StringBuilder builder, String column, String sql, SQLiteDatabase database, String next) {
        executeAndStartNext(builder, column, sql, database);
        return create(next);
    }

    /** Completes and runs the statement in builder. */
    public static void executeAndStartNext(StringBuilder builder, String column, String sql, SQLiteDatabase database) {
        database.execSQL(builder.append(column).append(sql).toString());
    }

    /** Appends value from start to end (the whole rest when end is negative), then the separator. */
    public static void appendValues(String value, int start, int end, StringBuilder builder, String separator) {
        builder.append(value, start, end < 0 ? value.length() : end).append(separator);
    }
}
