/*
 * Holds app settings that Gson reads from JSON, using the keys named in the SerializedName
 * annotations. Gson runs the no-argument constructor first, so a key missing from the JSON leaves
 * its field null, 0 or empty. Equality, hash and text form all cover the same four fields, so two
 * settings objects compare by value.
 */
package com.soltavia.csg4.services.user_api.profile

import com.google.gson.annotations.SerializedName

class CsgAppSettingsDTO {
    @SerializedName("callTimeout")
    val callTimeout: CsgCallTimeoutDTO? = null

    @SerializedName("certificateRevocationCheck")
    val certificateRevocationCheck: String? = null

    @SerializedName("registerInterval")
    val registerInterval: Int = 0

    @SerializedName("mode")
    val mode: String = ""

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CsgAppSettingsDTO) return false
        val dto = o
        // Null-safe comparison: two null timeouts count as equal, and otherwise
        // CsgCallTimeoutDTO.equals decides.
        if (if (callTimeout != null) callTimeout != dto.callTimeout else dto.callTimeout != null) return false
        if (if (certificateRevocationCheck != null) certificateRevocationCheck != dto.certificateRevocationCheck else dto.certificateRevocationCheck != null) return false
        return if (registerInterval != dto.registerInterval) false else if (mode != null) mode == dto.mode else null == dto.mode
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, multiplying by 31 at each step and counting null as
        // 0, so objects that are equal hash alike.
        var result = callTimeout?.hashCode() ?: 0
        result = 31 * result + (certificateRevocationCheck?.hashCode() ?: 0)
        result = 31 * result + registerInterval
        result = 31 * result + mode.hashCode()
        return result
    }

    override fun toString(): String {
        return "CsgAppSettingsDTO(callTimeout=$callTimeout, certificateRevocationCheck=$certificateRevocationCheck, registerInterval=$registerInterval, mode=$mode)"
    }
}
