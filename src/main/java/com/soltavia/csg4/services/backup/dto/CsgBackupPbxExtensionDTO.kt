/*
 * Holds one backed-up PBX extension for Gson, with four nullable fields read from their JSON names
 * and exposed through read-only getters. isValid accepts the entry only when all four are present.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

class CsgBackupPbxExtensionDTO(
    @SerializedName("pbx_alias")
    private val rawPbxAlias: String?,
    @SerializedName("pbx_uid")
    private val rawPbxUid: String?,
    @SerializedName("name")
    private val rawName: String?,
    @SerializedName("extension")
    private val rawExtension: String?
) {

    /**
     * Gives Gson a no-argument constructor to call. Every field starts null and stays null unless
     * Gson sets it.
     */
    @Suppress("Unused")
    constructor() : this(null, null, null, null)

    val extension: String?
        get() {
            return rawExtension
        }

    val name: String?
        get() {
            return rawName
        }

    val pbxAlias: String?
        get() {
            return rawPbxAlias
        }

    val pbxUid: String?
        get() {
            return rawPbxUid
        }

    // ------------------------------------------------------------------------
    //                             ** VALIDATIONS **
    // ------------------------------------------------------------------------

    val isValid: Boolean
        get() {
            if (rawPbxAlias == null) return false
            if (rawPbxUid == null) return false
            if (rawName == null) return false
            if (rawExtension == null) return false
            return true
        }

    /**
     * Unlike the message and notification DTOs, this type has no contactId, so equality and the
     * hash rest only on the four raw fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupPbxExtensionDTO) return false
        if (rawPbxAlias != other.rawPbxAlias) return false
        if (rawPbxUid != other.rawPbxUid) return false
        if (rawName != other.rawName) return false
        if (rawExtension != other.rawExtension) return false
        return true
    }

    /**
     * Null fields add 0, so an object built by the empty constructor hashes to 0 (0 * 31 + 0 at
     * each step).
     */
    override fun hashCode(): Int {
        var result = rawPbxAlias?.hashCode() ?: 0
        result = result * 31 + (rawPbxUid?.hashCode() ?: 0)
        result = result * 31 + (rawName?.hashCode() ?: 0)
        result = result * 31 + (rawExtension?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CsgBackupPbxExtensionDTO(pbxAlias=$rawPbxAlias, pbxUid=$rawPbxUid, name=$rawName, " +
            "extension=$rawExtension)"
    }
}
