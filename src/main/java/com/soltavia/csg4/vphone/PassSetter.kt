/*
 * Function object that sets the password held in destructible data on ServerCredentials.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.utils.CsgDestructibleData
import com.ralsalix.vphone.ServerCredentials

internal class PassSetter(private val data: CsgDestructibleData<String>) :
    (ServerCredentials) -> ServerCredentials {
    /**
     * The value is read on each call; if getValue returns null, the !! throws
     * NullPointerException.
     */
    override fun invoke(credentials: ServerCredentials): ServerCredentials =
        credentials.setPass(data.getValue()!!)
}
