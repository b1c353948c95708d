/*
 * Wraps a native attachment pointer kept in _self and forwards each accessor to the matching CSide
 * call, converting strings and binaries on the way. _lock returns this, so this class never builds
 * a native subclass and every call works on _self. The constructor retains the pointer only when
 * release is true.
 */
package com.ralsalix.messaging

class AttachmentFromC : Attachment {
    fun _retain(): Long {
        return CSide.messaging_attachment_retain(_self)
    }

    override fun finalize() {
        // Destructs _self instead of the base weak handle, which this class never sets.
        CSide.messaging_attachment_destruct(_lock()._self)
    }

    override fun url(): String {
        val c_return = CSide.messaging_attachment_url(_lock()._self)
        val jret: String = StringUtils.c_str(c_return, true)
        return jret
    }

    override fun setUrl(url: String) {
        CSide.messaging_attachment_set_url(_lock()._self, StringUtils.initString(url))
    }

    override fun token(): String {
        val c_return = CSide.messaging_attachment_token(_lock()._self)
        val jret: String = StringUtils.c_str(c_return, true)
        return jret
    }

    override fun setToken(token: String) {
        CSide.messaging_attachment_set_token(_lock()._self, StringUtils.initString(token))
    }

    override fun keymaterial(): ByteArray {
        val c_return = CSide.messaging_attachment_keymaterial(_lock()._self)
        // true makes BinaryUtils.data destroy the returned binary after copying it into the array.
        val jret: ByteArray = BinaryUtils.data(c_return, true)
        return jret
    }

    override fun setKeymaterial(keymaterial: ByteArray) {
        // initBinary builds a new native binary from the array before it is passed to
        // set_keymaterial.
        CSide.messaging_attachment_set_keymaterial(_lock()._self, BinaryUtils.initBinary(keymaterial))
    }

    override fun _lock(): AttachmentFromC {
        return this
    }
    constructor(swigCPtr: Long, release: Boolean): super() {
        _self = if (release) CSide.messaging_attachment_retain(swigCPtr) else swigCPtr
    }

    var _self: Long = 0

    companion object
}
