/*
 * Holds a call's security info and whether a key exchange happened.
 */
package com.soltavia.csg4.services.call

data class FedCallSecurityCheckResult(
    val securityInfo: CsgSecurityInfo,
    val didKeyExchange: Boolean,
)
