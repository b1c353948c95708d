/*
 * Accepts a partial update. validate maps both stored CRL status codes through
 * FedCrlState.fromValue and returns Success if at least one is STATE_OK.
 */
package com.soltavia.csg4.vphone.connection_rule

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.vphone.FedCrlAvailabilityValidationResult
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedAtLeastOneCrlUpdatedAvailabilityRule : FedCrlAvailabilityRule, KoinComponent {
    val storage: PrivateStorageService by inject()

    override fun validate(): FedCrlAvailabilityValidationResult {
        // || short-circuits, so when CRL_1 is OK the second status is never read. Error results
        // only when neither status maps to STATE_OK.
        return if(FedCrlState.fromValue(storage.storage.getInt(PrivateKey.CRL_1_STATUS)) == FedCrlState.STATE_OK
            || FedCrlState.fromValue(storage.storage.getInt(PrivateKey.CRL_2_STATUS)) == FedCrlState.STATE_OK) FedCrlAvailabilityValidationResult.Success else FedCrlAvailabilityValidationResult.Error
    }
}
