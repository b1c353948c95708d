package com.soltavia.csg4.services.database

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Runs buildQuery() with the arguments() bound and turns each row into T via mapRow.
 */
abstract class CsgAbstractLoader<T>(private val database: SQLiteDatabase) {
    open fun queryAll(): List<T> {
        val cursor = database.rawQuery(buildQuery(), arguments())

        return cursor.use {
            mutableListOf<T>().apply {
                while(cursor.moveToNext()) add(mapRow(cursor))
            }
        }
    }

    /**
     * Runs the full query and reads the cursor size, so it costs as much as fetching every row.
     */
    fun count(): Long {
        val cursor = database.rawQuery(buildQuery(), arguments())
        val count = cursor.use { cursor.count }

        return count.toLong()
    }

    /**
     * Maps only the first row; an empty result throws CsgEmptyCursorException rather than
     * returning null.
     */
    fun queryFirst(): T {
        val cursor = database.rawQuery(buildQuery(), arguments())

        return cursor.use {
            when(cursor.moveToNext()) {
                true -> mapRow(cursor)
                else -> throw CsgEmptyCursorException()
            }
        }
    }

    /** The values bound to the query's "?" placeholders, in order. */
    open fun arguments(): Array<String>? = null

    abstract fun buildQuery(): String
    abstract fun mapRow(cursor: Cursor): T
}
