/*
 * Function object that sets one fixed list of STUN server strings on a VPhoneConfiguration,
 * passing the list on as given.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal class StunServersSetter(
    private val stunServers: List<String>
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setStunServers(stunServers)
}
