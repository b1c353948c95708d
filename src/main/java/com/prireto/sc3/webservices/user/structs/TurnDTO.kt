package com.prireto.sc3.webservices.user.structs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data structure used to map the user API object TURN server.
 */
@Keep
data class TurnDTO (
        @SerializedName("hostname"  ) val hostname : String = "",
        @SerializedName("username"  ) val username : String = "",
        @SerializedName("password"  ) val password : String = ""
)
