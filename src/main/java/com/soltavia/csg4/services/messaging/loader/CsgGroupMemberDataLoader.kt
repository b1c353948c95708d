/*
 * Builds and maps the query listing every member of one group, with the matching contact's name,
 * profile picture reference and deletion state. The member table is the root, filtered by the
 * constructor's group id and joined to contacts, profile cards and profile pictures. Each row
 * becomes a pair of member uid and CsgGroupMemberData, so callers can index members by uid.
 */
package com.soltavia.csg4.services.messaging.loader

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlob
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getString
import com.soltavia.csg4.services.messaging.dto.CsgGroupMemberData
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.storage.dao.DbGroupMember
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgGroupMemberDataLoader(
    database: SQLiteDatabase,
    private val groupId: String
) : CsgAbstractLoader<Pair<String, CsgGroupMemberData>>(database) {
    override fun buildQuery(): String {
        return TypedQuery {
            selectProperties(
                DbGroupMember.uidProperty,
                DbContactProfilePicture.profileImageUriProperty,
                DbContactProfilePicture.profileImageKeyMaterialProperty,
                DbContact.CONTACT_STATUS
            )
            // Contacts join on member uid equal to contact UID; the two joins below match the
            // contact's profile card and profile picture ids instead.
            join(DbContact::class).condition = toCondition(DbGroupMember.uidProperty equalTo DbContact.UID)
            join(DbContactProfileCard::class).comparedProperty = DbContact.PROFILE_CARD_ID
            join(DbContactProfilePicture::class).comparedProperty = DbContact.PROFILE_PICTURE_ID
            // The name read in mapRow through CsgSqlUtils.nameProperty is not among the selected
            // properties; this extra select is the query's only other column source.
            withExtraSelect(CsgSqlUtils.contactNameSqlWithGroupMember)
            from(DbGroupMember::class)
            where(toCondition(DbGroupMember.groupUidProperty equalTo groupId))
        }.toString()
    }

    override fun mapRow(cursor: Cursor): Pair<String, CsgGroupMemberData> {
        val name = cursor.getString(CsgSqlUtils.nameProperty)
        val uri = cursor.getString(DbContactProfilePicture.profileImageUriProperty)
        val profilePictureMaterial = cursor.getBlob(DbContactProfilePicture.profileImageKeyMaterialProperty)
        // A null contact status throws here, so every row needs one; name, uri and key material
        // may stay null.
        val status = cursor.getInt(DbContact.CONTACT_STATUS)!!
        val deleted =  DbContactStatus.hasFlag20(status)
        val data = CsgGroupMemberData(name,
            uri,
            profilePictureMaterial,
            deleted
        )

        val uid = cursor.getString(DbGroupMember.uidProperty)!!
        return Pair(uid, data);
    }

}
