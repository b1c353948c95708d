/*
 * Holds one backed-up contact with its names, uid and aliases, and carries lists of its keys,
 * attachments, calls, key exchanges and messages as a CsgBackupEndpoint. The init block clears
 * those five lists, so they can only hold items once they are set through their var properties
 * after construction. isValid checks only the uid and the initial alias, and equals, hashCode and
 * toString cover every field, lists included.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

/**
 * id is transient and so left out of Gson JSON by default; unlike in the other DTOs it is private.
 */
class CsgBackupContactDTO(
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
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
    @Transient
    private val id: Long,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("favorite")
    val favorite: Boolean? = null
) : CsgBackupEndpoint {
    /**
     * Overrides the interface's getId and is the only way to read the private id from outside the
     * class.
     */
    override fun getId(): Long = id

    init {
        // the lists always start out null, whatever is passed
        keys = null
        attachments = null
        calls = null
        keyExchanges = null
        messages = null
    }

    /**
     * Only uid and initialAlias must be set; the names, lastAlias, active, favorite and all five
     * lists may be null, so a contact with just a uid and an initial alias passes.
     */
    val isValid: Boolean
        get() {
            if (uid == null) return false
            if (initialAlias == null) return false
            return true
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupContactDTO) return false

        if (nickname != other.nickname) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (uid != other.uid) return false
        if (initialAlias != other.initialAlias) return false
        if (lastAlias != other.lastAlias) return false
        // Lists are compared with List equality, which walks both lists in order and uses each
        // DTO's own equals, so two contacts holding the same items in a different order are not
        // equal.
        if (keys != other.keys) return false
        if (attachments != other.attachments) return false
        if (calls != other.calls) return false
        if (keyExchanges != other.keyExchanges) return false
        if (messages != other.messages) return false
        if (id != other.id) return false
        if (active != other.active) return false
        if (favorite != other.favorite) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (initialAlias?.hashCode() ?: 0)
        result = 31 * result + (lastAlias?.hashCode() ?: 0)
        // A null list adds 0 while an empty list hashes to 1, so null and empty lists give
        // different hashes, in line with equals, which also tells them apart.
        result = 31 * result + (keys?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + (calls?.hashCode() ?: 0)
        result = 31 * result + (keyExchanges?.hashCode() ?: 0)
        result = 31 * result + (messages?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (active?.hashCode() ?: 0)
        result = 31 * result + (favorite?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CsgBackupContactDTO(" +
                "nickname=$nickname, " +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "uid=$uid, " +
                "initialAlias=$initialAlias, " +
                "lastAlias=$lastAlias, " +
                "keys=$keys, " +
                "attachments=$attachments, " +
                "calls=$calls, " +
                "keyExchanges=$keyExchanges, " +
                "messages=$messages, " +
                "id=$id, " +
                "active=$active, " +
                "favorite=$favorite)"
    }
}
