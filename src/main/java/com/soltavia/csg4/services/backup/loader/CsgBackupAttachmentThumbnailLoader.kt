/*
 * Fetches the THUMBNAIL blob of the attachment with the given guid, mapping each result row to a
 * nullable byte array.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlobByColumn
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupAttachmentThumbnailLoader(database: SQLiteDatabase, val guid: String): CsgAbstractLoader<ByteArray?>(database) {

    override fun buildQuery(): String {
        // Single quotes are doubled so the guid stays inside the SQL string literal
        return """
        select 
             DB_ATTACHMENT.THUMBNAIL as THUMBNAIL
        from DB_ATTACHMENT
        where guid = '${guid.replace("'", "''")}'
        """
    }

    /**
     * Returns whatever getBlobByColumn yields, which the nullable result type allows to be null.
     */
    override fun mapRow(cursor: Cursor): ByteArray? {
        val thumbnail = cursor.getBlobByColumn("THUMBNAIL")
        return thumbnail
    }
}
