/*
 * Holds a private storage service injected through Koin, which is resolved only when its value is
 * first read.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedCrlAvailabilityChecker : KoinComponent {

    val privateStorageLazy = inject<PrivateStorageService>()
}
