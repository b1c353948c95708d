/*
 * Checks that both CRLs are up to date. validate reads the two stored integer status codes, maps
 * each through FedCrlState.fromValue and returns Success only if both map to STATE_OK.
 */
package com.soltavia.csg4.vphone.connection_rule

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.vphone.FedCrlAvailabilityValidationResult
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedAllCrlUpdatedAvailabilityRule : FedCrlAvailabilityRule, KoinComponent {
    val storage: PrivateStorageService by inject()

    override fun validate(): FedCrlAvailabilityValidationResult {
        // && short-circuits, so CRL_2's status is not read once CRL_1 is not OK. Any single non-OK
        // status, e.g. CRL_1 OK and CRL_2 in another state, yields Error.
        return if(FedCrlState.fromValue(storage.storage.getInt(PrivateKey.CRL_1_STATUS)) == FedCrlState.STATE_OK
            && FedCrlState.fromValue(storage.storage.getInt(PrivateKey.CRL_2_STATUS)) == FedCrlState.STATE_OK) FedCrlAvailabilityValidationResult.Success else FedCrlAvailabilityValidationResult.Error
    }
}
