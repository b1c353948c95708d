/*
 * Copies the hostname field of a TURN DTO into server credentials as the server, pairing with the
 * user and password setters.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.ServerCredentials
import com.prireto.sc3.webservices.user.structs.TurnDTO

/**
 * Helper class to set turn server
 * */
internal class SetTurnServer(private val turnDto: TurnDTO) :
    (ServerCredentials) -> ServerCredentials {
    override fun invoke(credentials: ServerCredentials): ServerCredentials {
        return credentials.setServer(turnDto.hostname)
    }
}
