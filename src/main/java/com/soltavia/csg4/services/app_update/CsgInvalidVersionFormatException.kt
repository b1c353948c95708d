package com.soltavia.csg4.services.app_update

/** An exception thrown when a [CsgAppVersion] is constructed from an invalid format version name. */
class CsgInvalidVersionFormatException(val versionName: String) : Exception()
