package com.soltavia.csg4.services.call

import com.ralsalix.vphone.CallSecureState
import com.ralsalix.vphone.CallState

/**
 * Rates a connected call: Suite B calls are NIAP and CNSA secured and labelled with the session
 * fingerprint, and a new peer certificate means the keys were exchanged again; other calls are
 * NIAP secured.
 */
internal class FedCallSecurityChecker {
    operator fun invoke(callState: CallState): FedCallSecurityCheckResult = when (callState.secureState) {
        CallSecureState.SUITEB ->
            FedCallSecurityCheckResult(FedNIAPAndCNSASecurityInfo(callState.sessionFingerprint), didKeyExchange = false)
        CallSecureState.SUITEB_NEW_CERTIFICATE ->
            FedCallSecurityCheckResult(FedNIAPAndCNSASecurityInfo(callState.sessionFingerprint), didKeyExchange = true)
        else -> FedCallSecurityCheckResult(FedNIAPSecurityInfo(), didKeyExchange = false)
    }
}
