/*
 * Function object that sets the ServerCredentials built by a FunctionalConfigurationBuilder on an
 * AccountConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration
import com.ralsalix.vphone.ServerCredentials

internal class ServerCredentialsSetter(
    private val builder: FunctionalConfigurationBuilder<ServerCredentials>
) : (AccountConfiguration) -> AccountConfiguration {
    /**
     * builder.value is read on every call rather than captured when this setter is constructed.
     */
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setServerCredentials(builder.value)
}
