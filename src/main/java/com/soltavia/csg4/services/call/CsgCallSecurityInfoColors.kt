/*
 * Holds six Int values for call screen colors; equality compares all six.
 */
package com.soltavia.csg4.services.call

data class CsgCallSecurityInfoColors(
        val profileSecurityLevelTextColor : Int,
        val securityBannerColor : Int,
        val backgroundColor : Int,
        val logoIconColor : Int,
        val profilePictureColor : Int,
        val textColor : Int
)
