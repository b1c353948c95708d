/*
 * Loads a group's members as CsgGroupMemberDTO rows. buildQuery joins each member to its contact,
 * profile card and profile picture, and computes the display name in SQL under a fixed alias.
 * mapRow turns each cursor row into a DTO, taking the signed-in user's own avatar from private
 * storage instead of the joined picture. A single-member filter, a permission filter, an offset
 * and a limit are optional constructor inputs.
 */
package com.soltavia.csg4.services.group.profile

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlob
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getLong
import com.soltavia.csg4.services.database.getString
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.typed_query.TypedQuery
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.DbGroupMember
import com.prireto.sc3.utils.Utils
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgGroupMemberLoader(
    database: SQLiteDatabase,
    private val groupUid: String,
    private val uid: String?,
    private val permissionFilter: Boolean,
    private val offset: Int?,
    private val limit: Int?,
) : CsgAbstractLoader<CsgGroupMemberDTO>(database), KoinComponent {

    private val privateStorage: PrivateStorage by inject()
    private val userDetails: UserDetails by inject()

    /**
     * Alias of the computed display-name column; buildQuery writes it and mapRow reads it back, so
     * both sides depend on this one value.
     */
    private val nameColumn = "name"

    override fun buildQuery(): String {
        val query = TypedQuery {
            selectProperties(
                DbGroupMember.idProperty,
                DbGroupMember.aliasProperty,
                DbGroupMember.memberStatusProperty,
                DbGroupMember.uidProperty,
                DbGroupMember.permissionProperty,
                DbContactProfilePicture.profileImageKeyMaterialProperty,
                DbContactProfilePicture.profileImageUriProperty,
            )
            // mapRow reads this contact uid to decide whether the member may be added as a
            // contact.
            select(DbContact.UID)

            // Display name: nickname, else first and last name, else member name, else alias
            val nicknameName = DbContactProfileCard.NICKNAME.qualifiedName
            val fNameName = DbContactProfileCard.FIRST_NAME.qualifiedName
            val lNameName = DbContactProfileCard.LAST_NAME.qualifiedName
            val nameName = DbGroupMember.nameProperty.qualifiedName
            val aliasName = DbGroupMember.aliasProperty.qualifiedName
            // Example: an empty nickname with first name Ann and last name Lee gives "Ann Lee";
            // with no nickname, first name or member name, the alias is used.
            val nameQuery =  " case" +
                    " when $nicknameName is not null and $nicknameName != '' then $nicknameName" +
                    " when $fNameName is not null and $fNameName != '' then $fNameName || ' ' || $lNameName" +
                    " when $nameName is not null and $nameName != '' then $nameName" +
                    " else $aliasName" +
                    " end $nameColumn"
            withExtraSelect(nameQuery)

            from(DbGroupMember::class)
            join(DbContact::class).apply {
                // Members are matched to contacts by uid, and the next two joins go through the
                // contact's profile card and picture ids.
                condition = toCondition(DbGroupMember.uidProperty equalTo DbContact.UID)
            }
            join(DbContactProfileCard::class).apply {
                comparedProperty = DbContact.PROFILE_CARD_ID
            }
            join(DbContactProfilePicture::class).apply {
                comparedProperty = DbContact.PROFILE_PICTURE_ID
            }

            where(toCondition(DbGroupMember.groupUidProperty equalTo groupUid))
            // A null or empty uid keeps the whole group; otherwise only that member is returned.
            if (!uid.isNullOrEmpty()) where(toCondition(DbGroupMember.uidProperty equalTo uid))

            if (permissionFilter) {
                data.extraWhere = "${DbGroupMember.permissionProperty.qualifiedName} > 0"
            }

            // Sorting uses the stored member name, not the computed display name, and ignores
            // case, so "bob" falls between "Alice" and "Carol".
            orderBy(DbGroupMember.nameProperty).apply {
                collateNoCase = true
                ascending = true
            }

            // Paging bounds are set only when given; null leaves that bound off.
            offset?.let { data.offset = it }
            limit?.let { data.limit = it }
        }
        return query.toString()
    }

    override fun mapRow(cursor: Cursor): CsgGroupMemberDTO {
        // A null uid, id, alias or display name throws at its !! rather than producing a partial
        // DTO.
        val uid = cursor.getString(DbGroupMember.uidProperty)!!
        val isSelf = uid == userDetails.getUserUid()
        val avatarUri = if (isSelf) {
            privateStorage.getString(PrivateKey.USER_AVATAR_PATH)
        } else {
            cursor.getString(DbContactProfilePicture.profileImageUriProperty)
        }
        val keyMaterial = if (isSelf) {
            // The user's own avatar key is stored base64-encoded, while other members' keys come
            // as raw blobs from the joined picture.
            Utils.base64Decode(privateStorage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL))
        } else {
            cursor.getBlob(DbContactProfilePicture.profileImageKeyMaterialProperty)
        }

        // Members that are not yet in the contact list can be added
        val isAddContactAllowed = isSelf.not() && cursor.getString(DbContact.UID) == null

        return CsgGroupMemberDTO(
            id = cursor.getLong(DbGroupMember.idProperty)!!,
            alias = cursor.getString(DbGroupMember.aliasProperty)!!,
            uid = uid,
            displayName = cursor.getStringByColumn(nameColumn)!!,
            avatarUri = avatarUri,
            avatarKeyMaterial = keyMaterial,
            isAdmin = (cursor.getInt(DbGroupMember.permissionProperty)!! and 8) > 0,
            isAddContactAllowed = isAddContactAllowed
        )
    }
}
