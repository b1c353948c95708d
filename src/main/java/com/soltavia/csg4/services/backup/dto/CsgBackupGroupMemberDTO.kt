/*
 * Gson-mapped group member; groupId is @Transient and set by the caller, and isComplete requires
 * uid, alias and permission all to be non-null.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

data class CsgBackupGroupMemberDTO(
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("permission")
    val permission: Int?,
    @Transient
    val groupId: Long
) {
    fun isComplete(): Boolean {
        if (uid == null) return false
        if (alias == null) return false
        if (permission == null) return false

        return true
    }
}
