package com.soltavia.csg4.services.call.rating

/**
 * CsgCallRating is an enumeration that represents the rating levels of a call.
 * Each rating level is associated with a specific number of stars.
 *
 * @property stars The number of stars associated with the rating level.
 */
enum class CsgCallRating constructor(val stars: Int) {
    /**
     * Represents the rating level of "very bad" (1 star).
     */
    VERY_BAD(1),

    /**
     * Represents the rating level of "bad" (2 stars).
     */
    BAD(2),

    /**
     * Represents the rating level of "fair" (3 stars).
     */
    FAIR(3),

    /**
     * Represents the rating level of "good" (4 stars).
     */
    GOOD(4),

    /**
     * Represents the rating level of "excellent" (5 stars).
     */
    EXCELLENT(5);

    /**
     * Declared so that extension functions can be attached to the enum type itself and be called
     * as CsgCallRating.name rather than on a single rating value.
     */
    companion object
}
