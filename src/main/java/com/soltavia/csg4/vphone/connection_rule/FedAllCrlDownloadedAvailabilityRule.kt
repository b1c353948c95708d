/*
 * Checks that both CRL contents have been downloaded. validate reads the CRL_1 and CRL_2 content
 * strings from private storage and returns Success only when neither is null or empty, otherwise
 * Error.
 */
package com.soltavia.csg4.vphone.connection_rule

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.vphone.FedCrlAvailabilityValidationResult
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedAllCrlDownloadedAvailabilityRule : FedCrlAvailabilityRule, KoinComponent {

    /**
     * Koin's inject() is lazy, so the storage service is resolved on first access.
     */
    val storage: PrivateStorageService by inject()

    override fun validate(): FedCrlAvailabilityValidationResult {
        // One missing CRL is enough to fail, e.g. CRL_1 stored but CRL_2 empty gives Error.
        return if (!storage.storage.getString(PrivateKey.CRL_1_CONTENT).isNullOrEmpty() && !storage.storage.getString(
                PrivateKey.CRL_2_CONTENT).isNullOrEmpty()) FedCrlAvailabilityValidationResult.Success else FedCrlAvailabilityValidationResult.Error
    }
}
