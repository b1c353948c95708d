/*
 * Holds a call timeout range that Gson reads from JSON: the minimum, the maximum and the default
 * value. Equality and hash cover all three ints, so settings objects that contain it compare by
 * value.
 */
package com.soltavia.csg4.services.user_api.profile

import com.google.gson.annotations.SerializedName

class CsgCallTimeoutDTO {
    @SerializedName("minValue")
    val minValue: Int = 0

    @SerializedName("maxValue")
    val maxValue: Int = 0

    /**
     * The Kotlin name differs from the JSON key default.
     */
    @SerializedName("default")
    val defaultValue: Int = 0

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CsgCallTimeoutDTO) return false
        val dto = o
        if (minValue != dto.minValue) return false
        return if (maxValue != dto.maxValue) false else defaultValue == dto.defaultValue
    }

    override fun hashCode(): Int {
        var result = minValue
        result = 31 * result + maxValue
        result = 31 * result + defaultValue
        return result
    }

    override fun toString(): String {
        return "CsgCallTimeoutDTO(minValue=$minValue, maxValue=$maxValue, default=$defaultValue)"
    }
}
