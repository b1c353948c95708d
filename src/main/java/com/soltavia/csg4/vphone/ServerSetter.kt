/*
 * Function object that sets one fixed server string on ServerCredentials.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.ServerCredentials

internal class ServerSetter(private val server: String?) : (ServerCredentials) -> ServerCredentials {
    /**
     * A null server passes construction, but every invoke then throws NullPointerException.
     */
    override fun invoke(credentials: ServerCredentials): ServerCredentials =
        credentials.setServer(server!!)
}
