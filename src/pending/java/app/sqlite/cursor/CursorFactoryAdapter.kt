/*
 * Supplies cursors to SQLiteDatabase in one of two ways chosen by branch. Branch 0 forwards all
 * four arguments to a stored four-argument function, and any other value binds a
 * SupportSQLiteQuery's arguments before building a plain SQLiteCursor.
 */
package app.sqlite.cursor

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import kotlin.jvm.functions.Function4

class CursorFactoryAdapter(val delegate: Any, val branch: Int) : SQLiteDatabase.CursorFactory  {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        when (branch) {
            0 -> {
                return (delegate as Function4<SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?, Cursor>).invoke(
                    db,
                    masterQuery,
                    editTable,
                    query
                )
            }
            else -> {
                (delegate as SupportSQLiteQuery).bindTo(FrameworkSQLiteProgram(query!!))
                // The cursor is built from the same SQLiteQuery the arguments were just bound to,
                // and a null query throws at the !! above.
                return SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
