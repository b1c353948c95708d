/*
 * Copies the username field of a TURN DTO into server credentials, alongside the separate server
 * and password setters.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.ServerCredentials
import com.prireto.sc3.webservices.user.structs.TurnDTO

/**
 * Helper class to set turn user
 * */
internal class SetTurnUser(private val turnDto: TurnDTO) :
    (ServerCredentials) -> ServerCredentials {
    override fun invoke(credentials: ServerCredentials): ServerCredentials {
        return credentials.setUser(turnDto.username)
    }
}
