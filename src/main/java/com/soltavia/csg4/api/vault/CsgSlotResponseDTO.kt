/*
 * Holds a slot response parsed by Gson: token, uri, completed as an Int, date and id, all mutable.
 */
package com.soltavia.csg4.api.vault

import com.google.gson.annotations.SerializedName

data class CsgSlotResponseDTO(
    @SerializedName("token") var token: String,
    @SerializedName("uri") var uri: String,
    @SerializedName("completed") var completed: Int,
    @SerializedName("date") var date: Float,
    @SerializedName("id") var id: String
)
