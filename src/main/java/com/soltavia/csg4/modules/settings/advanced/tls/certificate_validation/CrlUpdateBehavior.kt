package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

/**
 * Behavior when updating the Certificate Revocation Lists (CRL).
 */
enum class CrlUpdateBehavior(val id: Int) {
    /** At least one downloaded CRL has been updated. */
    AT_LEAST_ONE_UPDATED(0),

    /** All CRLs downloaded. */
    ALL_DOWNLOADED(1),

    /** All download URI must deliver CRLs updated. */
    ALL_UPDATED(2);

    /**
     * Lookup is by `id`, not ordinal, so entries can be reordered without changing stored ids; ids
     * must stay unique for find to be unambiguous.
     */
    companion object {
        /** Unknown ids fall back to [AT_LEAST_ONE_UPDATED]. */
        fun fromId(id: Int): CrlUpdateBehavior =
            values().find { it.id == id } ?: AT_LEAST_ONE_UPDATED
    }
}
