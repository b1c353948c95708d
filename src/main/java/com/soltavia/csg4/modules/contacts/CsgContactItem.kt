/*
 * Holds one row of the contact list, with mutable display and selection flags. It overrides the
 * generated equality so that the avatar key bytes are compared by content. The paging diff
 * callback in this package relies on this equality to decide whether a row must be rebound.
 */
package com.soltavia.csg4.modules.contacts

import com.soltavia.csg4.services.call.CsgSecurityInfo

data class CsgContactItem(
    var id: Long,
    var mainAlias: String,
    var uid: String,
    var displayName: String,
    val avatarUri: String?,
    var direction: String,
    val avatarKeyMaterial: ByteArray?,
    var isGroup: Boolean,
    var isFavourite: Boolean,
    var isEnabled: Boolean,
    var isSelected: Boolean = false,
    var isSelectionEnabled: Boolean = false,
    var securityInfo: CsgSecurityInfo?
) {

    /**
     * Compares all thirteen constructor properties, so a change in any of them, including the
     * selection flags, makes two items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CsgContactItem

        if (id != other.id) return false
        if (mainAlias != other.mainAlias) return false
        if (uid != other.uid) return false
        if (displayName != other.displayName) return false
        if (avatarUri != other.avatarUri) return false
        if (direction != other.direction) return false
        // Array == compares only references, so items built from separate copies of the same key
        // bytes would differ. Two null keys count as equal, while one null key counts as unequal.
        if (avatarKeyMaterial != null) {
            if (other.avatarKeyMaterial == null) return false
            if (!avatarKeyMaterial.contentEquals(other.avatarKeyMaterial)) return false
        } else if (other.avatarKeyMaterial != null) return false
        if (isGroup != other.isGroup) return false
        if (isFavourite != other.isFavourite) return false
        if (isEnabled != other.isEnabled) return false
        if (isSelected != other.isSelected) return false
        if (isSelectionEnabled != other.isSelectionEnabled) return false
        if (securityInfo != other.securityInfo) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, so equal items always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + mainAlias.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (avatarUri?.hashCode() ?: 0)
        result = 31 * result + direction.hashCode()
        // contentHashCode matches the contentEquals check in equals, and a null key adds 0.
        result = 31 * result + (avatarKeyMaterial?.contentHashCode() ?: 0)
        result = 31 * result + isGroup.hashCode()
        result = 31 * result + isFavourite.hashCode()
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isSelectionEnabled.hashCode()
        result = 31 * result + (securityInfo?.hashCode() ?: 0)
        return result
    }
}
