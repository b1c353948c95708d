package com.prireto.sc3.webservices.user.structs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data structure used to represent the user api response of an external sign-in configuration
 */
@Keep
data class UserAPIExternalSignInConfig (
        @SerializedName("authority") val authority: String? = null,
        @SerializedName("clientId") val clientId: String? = null,
        @SerializedName("nonce") val nonce: String? = null,
        @SerializedName("tenantId") val tenantId: String? = null
): UserAPIResponse() {

        /**
         * True if the important fields are valid.
         */
        val isValid: Boolean
                get() = !authority.isNullOrEmpty() && !clientId.isNullOrEmpty() && !tenantId.isNullOrEmpty()
}
