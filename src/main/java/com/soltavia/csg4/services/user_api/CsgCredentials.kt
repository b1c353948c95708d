/*
 * Models the two ways to sign in, each fixing its authorization type: username and password map to
 * Prireto, while a bearer token is wrapped in a Bearer type.
 */
package com.soltavia.csg4.services.user_api

import com.soltavia.csg4.api.base.authorization.CsgAuthorizationType

sealed class CsgCredentials(
    val alias: String,
    val authorizationType: CsgAuthorizationType
) {
    class UsernameAndPassword(alias: String, val password: String?) : CsgCredentials(alias, CsgAuthorizationType.Prireto)
    class BearerToken(alias: String, token: String) : CsgCredentials(alias, CsgAuthorizationType.Bearer(token))
}
