/*
 * Function object that copies the PushToken held by a FunctionalConfigurationBuilder into an
 * AccountConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration
import com.ralsalix.vphone.PushToken

internal class PushTokenSetter(
    private val builder: FunctionalConfigurationBuilder<PushToken>
) : (AccountConfiguration) -> AccountConfiguration {
    /**
     * builder.value is read on each call rather than captured at construction.
     */
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setPushToken(builder.value)
}
