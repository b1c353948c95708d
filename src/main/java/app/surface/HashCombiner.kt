package app.surface

import com.soltavia.csg4.services.database.getLong
import com.soltavia.csg4.services.database.getRequiredLongByColumn
import com.soltavia.csg4.typed_query.SqlProperty
import com.soltavia.csg4.typed_query.SqlSelect
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import net.sqlcipher.Cursor
import java.util.Date

/**
 * Steps the message loaders share when they build their typed queries and read the rows back.
 */
object HashCombiner {

    /** Names the selected column and takes the rows from the entity's table. */
    fun aliasAndFrom(select: SqlSelect, alias: String, entity: Class<*>, query: TypedQuery): TypedQuery {
        // Only select takes the alias. The query is changed by from alone, and readLong must be
        // given the same alias to read this column back.
        select.withAlias(alias)
        return query.from(entity.kotlin)
    }

    /** Keeps the rows whose property equals the value; the value is escaped by the condition converter. */
    fun whereEquals(property: SqlProperty, value: Any, query: TypedQuery): TypedQuery =
        query.where(query.toCondition(property.equalTo(value)))

    /** Reads a stored timestamp as a date; a row without one fails, naming the field. */
    fun readDate(property: SqlProperty, name: String, cursor: Cursor, column: SqlProperty, sqlUtils: CsgSqlUtils): Date =
        sqlUtils.timestampToDate(cursor.getLong(column) ?: throw NullPointerException("$name (${property.name})"))

    /**
     * Unlike readDate, this reads the column by its alias, not by a property.
     */
    fun readLong(cursor: Cursor, alias: String): Long = cursor.getRequiredLongByColumn(alias)
}
