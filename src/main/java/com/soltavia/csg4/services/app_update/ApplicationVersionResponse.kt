package com.soltavia.csg4.services.app_update

import com.google.gson.annotations.SerializedName

/** Server response holding the latest published version of the application. */
data class ApplicationVersionResponse(
    @SerializedName(value = "latestVersion")
    val latestVersion: String
)
