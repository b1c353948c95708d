/*
 * Either a Success or an Error result of a CRL availability check.
 */
package com.soltavia.csg4.vphone

sealed class FedCrlAvailabilityValidationResult {
    object Success : FedCrlAvailabilityValidationResult()
    object Error : FedCrlAvailabilityValidationResult()
}
