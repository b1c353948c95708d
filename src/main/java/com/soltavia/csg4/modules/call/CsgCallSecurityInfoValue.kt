/*
 * Pairs a call's security info with a flag saying whether showing it should animate.
 */
package com.soltavia.csg4.modules.call

import com.soltavia.csg4.services.call.CsgSecurityInfo

data class CsgCallSecurityInfoValue(
    val securityInfo: CsgSecurityInfo,
    val shouldAnimate: Boolean
)
