/*
 * Builds the Authorization header value by placing the given token after "Bearer ", unchanged.
 */
package com.soltavia.csg4.api.base.authorization

/**
 * Generates bearer header
 */
internal class CsgBearerAuthorizationStrategy(private val token: String) : CsgAuthorizationStrategy {
    override fun buildAuthorizationHeader(): String {
        return "Bearer ${token}"
    }
}
