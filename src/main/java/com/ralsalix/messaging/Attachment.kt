/*
 * Lets a Kotlin subclass act as a native attachment by giving the native side callbacks into its
 * own accessors. The companion init registers seven static _impl methods through CSide.prepare and
 * keeps their handles. _lock passes those handles, with CSide.ref(this), to
 * messaging_attachment_subclass. When native code calls a handle, the matching _impl finds the
 * instance with CSide.getref, casts it to Attachment and calls the abstract accessor, converting
 * strings and binaries. _weakSelf is shared by _lock and finalize.
 */
package com.ralsalix.messaging

abstract class Attachment {
    open fun _lock(): AttachmentFromC {
        // Reuse the native object while the weak reference is alive, otherwise bind a new native subclass to this instance
        val raw = CSide.messaging_attachment_weak_lock(_weakSelf)
        if (raw == 0L) {
            val retToC = CSide.messaging_attachment_subclass(CSide.ref(this), _vtable_destruct, _vtable_setUrl, _vtable_url, _vtable_setToken, _vtable_token, _vtable_setKeymaterial, _vtable_keymaterial)
            // Stored so that later _lock calls and finalize work with this same native object.
            _weakSelf = CSide.messaging_attachment_weak_ptr(retToC)
            // Passing false stores retToC in _self without calling messaging_attachment_retain.
            return AttachmentFromC(retToC, false)
        }
        return AttachmentFromC(raw, false)
    }

    open fun finalize() {
        // Releases the weak handle recorded by _lock; AttachmentFromC overrides this to destruct
        // its own pointer instead.
        CSide.messaging_attachment_weak_destruct(_weakSelf)
    }

    abstract fun url(): String
    abstract fun setUrl(url: String)
    abstract fun token(): String
    abstract fun setToken(token: String)
    abstract fun keymaterial(): ByteArray
    abstract fun setKeymaterial(keymaterial: ByteArray)
    /**
     * Each _vtable field holds the handle CSide.prepare returns for one _impl method, and _lock
     * forwards all seven to messaging_attachment_subclass.
     */
    companion object {
        var _vtable_destruct: Long = 0
        var _vtable_setUrl: Long = 0
        var _vtable_url: Long = 0
        var _vtable_setToken: Long = 0
        var _vtable_token: Long = 0
        var _vtable_setKeymaterial: Long = 0
        var _vtable_keymaterial: Long = 0
        init {
            // Each descriptor must match its _impl method: J is a Long and V is void, so (JJJ)V
            // takes three Longs and returns nothing. Renaming an _impl method or changing its
            // parameters needs the matching string here.
            _vtable_destruct = CSide.prepare(Attachment::class.java, "_vtable_destruct_impl","(JJ)V")
            _vtable_setUrl = CSide.prepare(Attachment::class.java, "_vtable_setUrl_impl","(JJJ)V")
            _vtable_url = CSide.prepare(Attachment::class.java, "_vtable_url_impl","(JJ)J")
            _vtable_setToken = CSide.prepare(Attachment::class.java, "_vtable_setToken_impl","(JJJ)V")
            _vtable_token = CSide.prepare(Attachment::class.java, "_vtable_token_impl","(JJ)J")
            _vtable_setKeymaterial = CSide.prepare(Attachment::class.java, "_vtable_setKeymaterial_impl","(JJJ)V")
            _vtable_keymaterial = CSide.prepare(Attachment::class.java, "_vtable_keymaterial_impl","(JJ)J")
        }
        @JvmStatic
        fun _vtable_destruct_impl(swigCPtr: Long, swigCMemOwn: Long) {
            // Drops the reference taken by CSide.ref(this) in _lock, pairing with it.
            CSide.unref(swigCPtr)
        }
        @JvmStatic
        fun _vtable_setUrl_impl(swigCPtr: Long, swigCMemOwn: Long, url: Long) {
            val raw = CSide.getref(swigCPtr)
            // Passes false, unlike the getters in AttachmentFromC, which pass true for strings the
            // native side returns to them.
            val jurl: String = StringUtils.c_str(url, false)
            (raw as Attachment).setUrl(jurl)
        }
        @JvmStatic
        fun _vtable_url_impl(swigCPtr: Long, swigCMemOwn: Long): Long {
            val raw = CSide.getref(swigCPtr)
            val ret = (raw as Attachment).url()
            // The native caller receives the pointer that StringUtils.initString builds from the
            // Kotlin value.
            return StringUtils.initString(ret)
        }
        @JvmStatic
        fun _vtable_setToken_impl(swigCPtr: Long, swigCMemOwn: Long, token: Long) {
            val raw = CSide.getref(swigCPtr)
            val jtoken: String = StringUtils.c_str(token, false)
            (raw as Attachment).setToken(jtoken)
        }
        @JvmStatic
        fun _vtable_token_impl(swigCPtr: Long, swigCMemOwn: Long): Long {
            val raw = CSide.getref(swigCPtr)
            val ret = (raw as Attachment).token()
            return StringUtils.initString(ret)
        }
        @JvmStatic
        fun _vtable_setKeymaterial_impl(swigCPtr: Long, swigCMemOwn: Long, keymaterial: Long) {
            val raw = CSide.getref(swigCPtr)
            // With false, BinaryUtils.data copies the bytes but does not destroy the incoming
            // binary.
            val jkeymaterial: ByteArray = BinaryUtils.data(keymaterial, false)
            (raw as Attachment).setKeymaterial(jkeymaterial)
        }
        @JvmStatic
        fun _vtable_keymaterial_impl(swigCPtr: Long, swigCMemOwn: Long): Long {
            val raw = CSide.getref(swigCPtr)
            val ret = (raw as Attachment).keymaterial()
            // initBinary allocates a new native binary and copies the bytes into it, and its
            // handle goes back to the native caller.
            return BinaryUtils.initBinary(ret)
        }
        @JvmStatic
        fun empty(): Attachment? {
            val swigobj = CSide.messaging_attachment_empty()
            // false wraps the pointer as is, without messaging_attachment_retain.
            return AttachmentFromC(swigobj, false)
        }
    }
    /**
     * Zero until the first _lock records a weak handle from messaging_attachment_weak_ptr.
     */
    var _weakSelf: Long = 0
}
