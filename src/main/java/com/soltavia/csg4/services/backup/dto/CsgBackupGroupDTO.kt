/*
 * Gson-mapped backup record of a group that also acts as a CsgBackupEndpoint, with groupId
 * supplying getId. isComplete checks the few fields a usable group needs. Because the class is not
 * a data class, equals, hashCode and toString are written out by hand over every property, groupId
 * included. The list properties are vars and can be reassigned after the object is built.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

class CsgBackupGroupDTO(
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("initial_alias")
    val initialAlias: String? = null,
    @SerializedName("last_alias")
    val lastAlias: String? = null,
    @SerializedName("keys")
    override var keys: List<CsgBackupContactKeyDTO>? = null,
    @SerializedName("attachments")
    override var attachments: List<CsgBackupAttachmentDTO>? = null,
    @SerializedName("calls")
    override var calls: List<CsgBackupCallDTO>? = null,
    @SerializedName("key_exchanges")
    override var keyExchanges: List<CsgBackupKeyExchangeDTO>? = null,
    @SerializedName("messages")
    override var messages: List<CsgBackupMessageDTO>? = null,
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("favorite")
    val favorite: Boolean? = null,
    @SerializedName("notifications")
    var notifications: List<CsgBackupNotificationDTO>? = null,
    @SerializedName("members")
    var members: List<CsgBackupGroupMemberDTO>? = null,
    @SerializedName("group_name")
    var groupName: String? = null,
    @Transient
    val groupId: Long
) : CsgBackupEndpoint {
    override fun getId(): Long = groupId

    /**
     * Only uid, initialAlias and active must be non-null; lastAlias, groupName, favorite and every
     * list may be missing and the group still counts as complete.
     */
    fun isComplete(): Boolean {
        if (uid == null) return false
        if (initialAlias == null) return false
        if (active == null) return false

        return true
    }

    /**
     * Structural equality over all fourteen properties in declaration order; lists compare through
     * their own equals, and groupId takes part, so two groups with identical content but different
     * groupId are not equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CsgBackupGroupDTO -> false

        uid != other.uid -> false
        initialAlias != other.initialAlias -> false
        lastAlias != other.lastAlias -> false
        keys != other.keys -> false
        attachments != other.attachments -> false
        calls != other.calls -> false
        keyExchanges != other.keyExchanges -> false
        messages != other.messages -> false
        active != other.active -> false
        favorite != other.favorite -> false
        notifications != other.notifications -> false
        members != other.members -> false
        groupName != other.groupName -> false
        groupId != other.groupId -> false

        else -> true
    }

    /**
     * Combines the same fields as equals with the 31-multiplier scheme, counting a null as 0, so
     * equal groups hash alike; for example a group with every nullable field null and groupId 5
     * hashes to 5, since each earlier step leaves 0 and Long.hashCode(5) is 5.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (initialAlias?.hashCode() ?: 0)
        result = 31 * result + (lastAlias?.hashCode() ?: 0)
        result = 31 * result + (keys?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + (calls?.hashCode() ?: 0)
        result = 31 * result + (keyExchanges?.hashCode() ?: 0)
        result = 31 * result + (messages?.hashCode() ?: 0)
        result = 31 * result + (active?.hashCode() ?: 0)
        result = 31 * result + (favorite?.hashCode() ?: 0)
        result = 31 * result + (notifications?.hashCode() ?: 0)
        result = 31 * result + (members?.hashCode() ?: 0)
        result = 31 * result + (groupName?.hashCode() ?: 0)
        result = 31 * result + groupId.hashCode()

        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("CsgBackupGroupDTO(uid=")
        builder.append(uid)
        builder.append(", initialAlias=")
        builder.append(initialAlias)
        builder.append(", lastAlias=")
        builder.append(lastAlias)
        builder.append(", keys=")
        builder.append(keys)
        builder.append(", attachments=")
        builder.append(attachments)
        builder.append(", calls=")
        builder.append(calls)
        builder.append(", keyExchanges=")
        builder.append(keyExchanges)
        builder.append(", messages=")
        builder.append(messages)
        builder.append(", active=")
        builder.append(active)
        builder.append(", favorite=")
        builder.append(favorite)
        builder.append(", notifications=")
        builder.append(notifications)
        builder.append(", members=")
        builder.append(members)
        builder.append(", groupName=")
        builder.append(groupName)
        // groupId is printed under the label id, not groupId.
        builder.append(", id=")
        builder.append(groupId)
        builder.append(')')

        return builder.toString()
    }
}
