/*
 * Optional resource ids for a security state's icon, badge and tint.
 */
package com.soltavia.csg4.services.call

interface CsgSecurityInfoIcons {
    val iconRes: Int?

    val badgeRes: Int?

    val tintRes: Int?
}
