/*
 * Gson model of the support contact, whose uid and alias are read from JSON keys of the same
 * names; either may be null.
 */
package com.soltavia.csg4.services.support

import com.google.gson.annotations.SerializedName

data class CsgSupportContact(

    @SerializedName("uid")
    val uid: String?,

    @SerializedName("alias")
    val alias: String?,


)
