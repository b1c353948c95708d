/*
 * Function object that sets one fixed SRTP port on an AccountConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration

internal class SrtpPortSetter(
    private val port: Int
) : (AccountConfiguration) -> AccountConfiguration {
    /**
     * toShort keeps only the low 16 bits, so an Int of 40000 becomes -25536.
     */
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setSrtpPort(port.toShort())
}
