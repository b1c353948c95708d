/*
 * Stateless singleton that gives every AccountConfiguration it receives a newly created FedKeybag.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration

internal object KeybagSetter : (AccountConfiguration) -> AccountConfiguration {
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setKeybag(FedKeybag())
}
