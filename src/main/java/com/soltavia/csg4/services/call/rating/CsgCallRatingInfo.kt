package com.soltavia.csg4.services.call.rating

/**
 * Data class representing information about a call rating.
 *
 * @property rating The CSG call rating.
 * @property issue The CSG call issue, if any.
 * @property comment A comment about the call.
 */
data class CsgCallRatingInfo(
    internal val rating: CsgCallRating,
    internal val issue: CsgCallIssue?,
    internal val comment: String?
)
