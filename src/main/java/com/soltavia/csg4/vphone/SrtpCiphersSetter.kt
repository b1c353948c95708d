/*
 * Function object that turns cipher names into SrtpCipher values and sets the resulting list on an
 * AccountConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration
import com.ralsalix.vphone.SrtpCipher

internal class SrtpCiphersSetter(private val names: List<String>) :
    (AccountConfiguration) -> AccountConfiguration {
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setSrtpCiphers(
            names.map {
                // Each name is looked up by SrtpCipher.get, and map keeps the input order and any
                // duplicates.
                SrtpCipher.get(it)
            }
        )
}
