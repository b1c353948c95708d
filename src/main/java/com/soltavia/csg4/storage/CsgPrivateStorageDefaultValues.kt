/*
 * Holds a Koin-injected context and a lazily resolved VPhoneConfigurationBuilder, both exposed
 * publicly to other code.
 */
package com.soltavia.csg4.storage

import android.content.Context
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgPrivateStorageDefaultValues(): KoinComponent {
    val context: Context by inject()
    val vphoneConfiguration: Lazy<VPhoneConfigurationBuilder> = inject()
}
