/*
 * Builds the SQL for the call history list and turns each result row into a CsgCallRecord.
 * buildQuery selects call, contact and profile picture columns plus a contact name. It joins calls
 * to conversations, contacts, profile cards and pictures, and sorts the newest first. A given
 * callId narrows the query to that one call; otherwise an optional name prefix and the MISSED
 * filter add conditions. mapRow reads the columns back by the aliases buildQuery selects, so the
 * two must change together.
 */
package com.soltavia.csg4.services.message

import com.soltavia.csg4.services.call.CsgCallDirection
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlobByColumn
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.typed_query.JoinType
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.DbConversation
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import java.util.Date

/**
 * Loads call records, optionally filtered by a name search or by missed calls.
 */
class CallRecordLoader(
    database: SQLiteDatabase,
    private val limit: Int? = null,
    private val offset: Int? = null,
    private val filterType: CsgCallRecordFilterType,
    private val searchPrefix: String = "",
    private val callId: Long? = null
) : CsgAbstractLoader<CsgCallRecord>(database) {

    /**
     * Used both to filter by name in buildQuery and to read the name column in mapRow, so the
     * extra name select must expose this alias.
     */
    private val searchProperty = CsgSqlUtils.nameProperty

    override fun buildQuery(): String {

        val query = TypedQuery {

            // Select proper columns
            selectProperties(
                DbCall.Id,
                DbCall.Incoming,
                DbCall.TimestampServer,
                DbCall.DisconnectCause,
                DbContactProfilePicture.profileImageUriProperty,
                DbContactProfilePicture.profileImageKeyMaterialProperty,
                DbContact.UID,
                DbContact.ID,
                DbCall.IsVideoCall
            )

            // Add extra name for search
            withExtraSelect(CsgSqlUtils.contactNameSql)

            from(DbCall::class)
            // Inner join: calls whose conversation id matches no conversation row are left out of
            // the result.
            join(DbConversation::class, JoinType.INNER).comparedProperty = DbCall.ConversationId
            join(DbContact::class).comparedProperty = DbConversation.contactIdProperty
            join(DbContactProfileCard::class).comparedProperty = DbContact.PROFILE_CARD_ID
            join(DbContactProfilePicture::class).comparedProperty = DbContact.PROFILE_PICTURE_ID

            // A specific callId takes precedence, so the name search and the filter type are then
            // ignored.
            if (callId != null) {
                where(toCondition(DbCall.Id equalTo callId))
            } else {
                // Add where for searchPrefix
                if (searchPrefix.isNotEmpty()) {
                    // Matches the prefix at the start of the name or at the start of any later
                    // word. For prefix "Le", "Lee Ann" matches the first pattern and "Ann Lee" the
                    // second, but "Allen" matches neither.
                    val condition = toCondition(searchProperty like "$searchPrefix%")
                    condition.orComparisons.add(searchProperty like "% $searchPrefix%")
                    where(condition)
                }

                // Add where for filter
                if (filterType !== CsgCallRecordFilterType.ALL) {
                    // Only MISSED narrows the result, and a missed call is one whose disconnect
                    // cause equals the call timeout code.
                    when (filterType) {
                        CsgCallRecordFilterType.MISSED -> {
                            where(toCondition(DbCall.DisconnectCause equalTo CsgDisconnectCause.CALL_DISCONNECT_TIMEOUT.code))
                        }
                        else -> {}
                    }
                }
            }

            // Order by
            orderBy(DbCall.TimestampServer).ascending = false

            // Set limit
            offset?.let { data.offset = it }
            // A null offset or limit leaves that setting unassigned on the query data.
            limit?.let { data.limit = it }
        }

        return query.toString()
    }

    override fun mapRow(cursor: Cursor): CsgCallRecord {
        // Each !! read throws a NullPointerException when its column is null, so a row missing its
        // id, name, timestamp, cause, uid or contact id fails to map.
        val id = cursor.getLongByColumn(DbCall.Id.alias)!!
        val name = cursor.getStringByColumn(searchProperty.alias)!!
        val incoming = cursor.getIntByColumn(DbCall.Incoming.alias)
        // Only a stored 1 counts as incoming; 0, null or any other value becomes OUTGOING.
        val direction = if (incoming != null && incoming == 1) CsgCallDirection.INCOMING else CsgCallDirection.OUTGOING
        // The server timestamp is taken as epoch milliseconds, which is what Date(Long) expects.
        val date = Date(cursor.getLongByColumn(DbCall.TimestampServer.alias)!!)
        val cause = CsgDisconnectCause.fromCode(cursor.getIntByColumn(DbCall.DisconnectCause.alias)!!)
        // The picture key material and URI may be null and are passed on unchanged.
        val profileImageKeyMaterial = cursor.getBlobByColumn(DbContactProfilePicture.profileImageKeyMaterialProperty.alias)
        val profileImageUri = cursor.getStringByColumn(DbContactProfilePicture.profileImageUriProperty.alias)
        val uid = cursor.getStringByColumn(DbContact.UID.alias)!!
        val contactId = cursor.getLongByColumn(DbContact.ID.alias)!!
        // Read through the property rather than by alias; any value other than 1 gives false.
        val isVideoCall = cursor.getInt(DbCall.IsVideoCall) == 1
        return CsgCallRecord(id, name, direction, date, cause, profileImageUri, profileImageKeyMaterial, uid, contactId, isVideoCall)
    }
}
