package com.prireto.sc3.webservices.user.structs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data structure used to map the user API object for the TURN and STUN servers.
 */
@Keep
data class TraversalDTO(

        @SerializedName("turn"   ) val turn : TurnDTO?,
        @SerializedName("stun"   ) val stun : List<String>?
)
