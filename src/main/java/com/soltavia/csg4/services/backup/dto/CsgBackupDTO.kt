/*
 * Gson-mapped root of a backup, holding optional lists of contacts, groups and PBX extensions
 * under snake_case JSON keys.
 */
package com.soltavia.csg4.services.backup.dto

import com.google.gson.annotations.SerializedName

data class CsgBackupDTO(
    @SerializedName("contacts")
    val contacts: List<CsgBackupContactDTO>? = null,
    @SerializedName("groups")
    val groups: List<CsgBackupGroupDTO>? = null,
    @SerializedName("pbx_extensions")
    val pbxExtensions: List<CsgBackupPbxExtensionDTO>? = null
)
