/*
 * Outcomes of version detection, looked up by native Int ordinal, so the order must match those
 * codes.
 */
package com.ralsalix.scorelegacy

enum class DetectVersion {
    VERSION3,
    VERSION2,
    ERROR
}
