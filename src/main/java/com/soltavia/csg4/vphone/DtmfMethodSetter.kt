/*
 * Function object that applies the user-selected DTMF method to a VPhoneConfiguration.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.SelectableDtmfMethod
import com.ralsalix.vphone.VPhoneConfiguration

internal class DtmfMethodSetter(
    private val method: SelectableDtmfMethod
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    /**
     * The selectable setting is converted by toVphoneDtmfMethod before it is set on the
     * configuration.
     */
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setDtmfMethod(method.toVphoneDtmfMethod())
}
