package com.soltavia.csg4.api.base.authorization

internal interface CsgAuthorizationStrategy {
    /**
     * Build the value of the Authorization header.
     */
    fun buildAuthorizationHeader(): String
}
