/*
 * Carries a slot request's id, uid, device id, time to live and date, serialized by Gson under
 * short JSON keys.
 */
package com.soltavia.csg4.api.vault

import com.google.gson.annotations.SerializedName

data class CsgSlotRequestDTO(
    @SerializedName("id") val slotId: String,
    @SerializedName("uid") val uid: String,
    @SerializedName("did") val deviceId: String,
    @SerializedName("ttl") val timeToLive: Double,
    @SerializedName("date") val timestamp: Double
)
