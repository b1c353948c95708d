package com.soltavia.csg4.services.app_update

/**
 * A simple representation of an application version.
 * We have 3 version levels: major, minor, and patch.
 */
class CsgAppVersion(versionName: String) {

    // We are constructing the version by parsing a dot-separated String representing the version
    // name. We expect exactly 3 numeric version levels: major, minor, and patch.
    val major: Int
    val minor: Int
    val patch: Int

    init {
        try {
            // Any parse problem, such as "1.2" or "1.2.x", is rethrown below as
            // CsgInvalidVersionFormatException; "1.2.3" gives 1, 2 and 3.
            val levels = versionName.split(".").map { it.toInt() }
            check(levels.size == 3)
            major = levels[0]
            minor = levels[1]
            patch = levels[2]
        } catch (e: Exception) {
            throw CsgInvalidVersionFormatException(versionName)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is CsgAppVersion && major == other.major && minor == other.minor && patch == other.patch

    /**
     * Consistent with equals: 1.2.3 hashes to (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int =
        (major * 31 + minor) * 31 + patch

    override fun toString(): String =
        "$major.$minor.$patch"
}
