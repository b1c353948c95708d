/*
 * Copies the password field of a TURN DTO into server credentials, one of the per-field setters
 * for TURN credentials.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.ServerCredentials
import com.prireto.sc3.webservices.user.structs.TurnDTO

/**
 * Helper class to set turn pass
 * */
internal class SetTurnPass(private val turnDto: TurnDTO) :
    (ServerCredentials) -> ServerCredentials {
    override fun invoke(credentials: ServerCredentials): ServerCredentials {
        return credentials.setPass(turnDto.password)
    }
}
