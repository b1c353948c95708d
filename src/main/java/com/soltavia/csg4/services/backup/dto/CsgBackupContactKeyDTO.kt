/*
 * Holds one key record of a contact: the key data with its core identifier and version, as
 * Gson-mapped fields, plus a transient contactId that Gson leaves out by default.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

class CsgBackupContactKeyDTO(
    @SerializedName("data")
    val data: String?,
    @SerializedName("core_identifier")
    val coreIdentifier: String?,
    @SerializedName("core_version")
    val coreVersion: String?,
    @Transient
    val contactId: Long
) {

    /**
     * All three strings must be present; contactId is not checked because it cannot be null.
     */
    val isValid: Boolean
        get() {
            if (data == null) return false
            if (coreIdentifier == null) return false
            if (coreVersion == null) return false

            return true
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupContactKeyDTO) return false

        if (data != other.data) return false
        if (coreIdentifier != other.coreIdentifier) return false
        if (coreVersion != other.coreVersion) return false
        if (contactId != other.contactId) return false

        return true
    }

    /**
     * Mixes the four fields in the same order as equals, with a null string counting as 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (coreIdentifier?.hashCode() ?: 0)
        result = 31 * result + (coreVersion?.hashCode() ?: 0)
        result = 31 * result + contactId.hashCode()
        return result
    }

    /**
     * The data field is printed under the label key.
     */
    override fun toString(): String {
        return "CsgBackupContactKeyDTO(" +
                "key=$data, " +
                "coreIdentifier=$coreIdentifier, " +
                "coreVersion=$coreVersion, " +
                "contactId=$contactId)"
    }
}
