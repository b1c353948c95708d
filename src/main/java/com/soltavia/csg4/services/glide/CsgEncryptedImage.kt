/*
 * Wraps an encrypted image's path and key material as a Glide model. Equality and hashing are
 * overridden so that two instances with the same path and byte-equal key material count as the
 * same image.
 */
package com.soltavia.csg4.services.glide

data class CsgEncryptedImage(val path: String?, val keyMaterial: ByteArray?) {

    // Key material is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CsgEncryptedImage

        if (path != other.path) return false
        if (keyMaterial != null) {
            if (other.keyMaterial == null) return false
            if (!keyMaterial.contentEquals(other.keyMaterial)) return false
        } else if (other.keyMaterial != null) return false

        return true
    }

    /**
     * Hashes the key bytes by content, matching equals, so equal models give equal hashes wherever
     * they are used as keys.
     */
    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + (keyMaterial?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CsgEncryptedImage(path=$path, keyMaterial=${keyMaterial.contentToString()})"
    }
}
