/*
 * Function object that sets a fixed SRTP Ka enabled flag on an AccountConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration

internal class SrtpKaSetter(private val enabled: Boolean) :
    (AccountConfiguration) -> AccountConfiguration {
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setSrtpKaEnabled(enabled)
}
