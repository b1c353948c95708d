package com.ralsalix.messaging

/**
 * Computer security level.
 */
public enum class SecurityLevel {
    /**
     * Level without formal security constraints.
     */
    NONE,
    /**
     * Level defined by the National Information Assurance Partnership.
     */
    NIAP,
    /**
     * Level that follows the requirements of the National Information Assurance Partnership and the
     * Commercial National Security Algorithm Suite.
     */
    NIAP_CNSA
}
