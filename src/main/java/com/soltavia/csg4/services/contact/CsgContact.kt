/*
 * Mutable holder for one contact or group entry, with a default for every field. Text fields start
 * empty, pictures, displayName and securityInfo start null, and an entry starts visible, notifying
 * and enabled.
 */
package com.soltavia.csg4.services.contact

import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.prireto.sc3.groups.GroupDirectionEnum

open class CsgContact {
    var id: Long = 0

    var aliases: List<String> = emptyList()
    var firstName: String = ""
    var uid: String = ""
    var organization: String = ""
    var title: String = ""
    var displayName: String? = null

    var photo: ByteArray? = null

    var thumbnail: ByteArray? = null

    var isFavorite: Boolean = false

    var isGroup: Boolean = false

    var isVisible: Boolean = true

    var isBlocked: Boolean = false

    var isDeleted: Boolean = false

    var isVerified: Boolean = false

    var isNotifying: Boolean = true

    /**
     * Stores the enum's mode string, not the enum value itself.
     */
    var mode: String = GroupDirectionEnum.TWO_WAY_GROUP.mode

    var isEnabled: Boolean = true

    var isSecure: Boolean = false

    var securityInfo: CsgSecurityInfo? = null
}
