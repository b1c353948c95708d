/*
 * Contract for CRL availability checks, each reporting its outcome through validate.
 */
package com.soltavia.csg4.vphone.connection_rule

import com.soltavia.csg4.vphone.FedCrlAvailabilityValidationResult

interface FedCrlAvailabilityRule {
    fun validate() : FedCrlAvailabilityValidationResult
}
