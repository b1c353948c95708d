/*
 * Holds one codec's id and its selected flag. Equality and the hash both use the two fields, so
 * flipping isSelected on a stored instance changes how it compares and hashes.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

class AudioCodec(
    val id: String,
    var isSelected: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioCodec) return false

        if (this.id != other.id) return false
        if (this.isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AudioCodec(id=$id, isSelected=$isSelected)"
    }

}
