/*
 * Function object that sets one fixed, non-null user name on ServerCredentials.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.ServerCredentials

internal class UserSetter(private val user: String) : (ServerCredentials) -> ServerCredentials {
    override fun invoke(credentials: ServerCredentials): ServerCredentials =
        credentials.setUser(user)
}
