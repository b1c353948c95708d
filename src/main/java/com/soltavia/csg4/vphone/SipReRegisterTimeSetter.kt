/*
 * Function object that applies a fixed SIP re-registration time to an AccountConfiguration,
 * passing the Int through unchanged.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration

internal class SipReRegisterTimeSetter(private val time: Int) :
    (AccountConfiguration) -> AccountConfiguration {
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setSipReRegisterTime(time)
}
