/*
 * Stored entry, serialized by Gson under the names "a", "b" and "c".
 */
package com.soltavia.csg4.services.database

import com.google.gson.annotations.SerializedName

data class DBInfo(
  @SerializedName("a")
  val uid: String,

  @SerializedName("b")
  val password: String,

  @SerializedName("c")
  val key: String
)
