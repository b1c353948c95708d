/*
 * Function object that applies one fixed codec list to a VPhoneConfiguration and returns what
 * setCodecs returns.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.Codec
import com.ralsalix.vphone.VPhoneConfiguration

internal class CodecsSetter(
    private val codecs: List<Codec>
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setCodecs(codecs)
}
