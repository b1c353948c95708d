/*
 * Bridges PBX extensions between Kotlin and native code in both directions. The static create
 * gives a native-backed instance. A Kotlin subclass reaches native code through _lock, which
 * registers this object with CSide.ref and passes the prepared callback pointers. Native calls
 * then arrive at the _impl functions, which resolve the handle back to the object and convert
 * returned strings with StringUtils.initString.
 */
package com.ralsalix.messaging

public abstract class PbxExtension {
    public abstract fun getExtension(): String
    public abstract fun name(): String
    companion object {
        @JvmStatic
        public fun create(name: String, arg: String): PbxExtension = PbxExtensionFromC(CSide.messaging_pbxextension_create(StringUtils.initString(name), StringUtils.initString(arg)), false)

        /**
         * The JNI descriptor (JJ)V means two long arguments, handle and context, and no result;
         * the string-returning callbacks use (JJ)J instead.
         */
        public var _vtable_destruct: Long = CSide.prepare(PbxExtension::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        public fun _vtable_destruct_impl(_handle: Long, _context: Long) { CSide.unref(_handle) }
        public var _vtable_name: Long = CSide.prepare(PbxExtension::class.java, "_vtable_name_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_name_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as PbxExtension).name().let({ StringUtils.initString(it) }) }
        public var _vtable_getExtension: Long = CSide.prepare(PbxExtension::class.java, "_vtable_getExtension_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_getExtension_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as PbxExtension).getExtension().let({ StringUtils.initString(it) }) }
    }
    public var _weakSelf: Long = 0
    // Returns a native handle; on first use a native subclass bound to this object is created.
    public open fun _lock(): PbxExtensionFromC {
        val _old = CSide.messaging_pbxextension_weak_lock(_weakSelf)
        if (_old == 0L) {
            val _new = CSide.messaging_pbxextension_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_name,
                _vtable_getExtension
            )
            _weakSelf = CSide.messaging_pbxextension_weak_ptr(_new)
            return PbxExtensionFromC(_new, false)
        }
        else {
            return PbxExtensionFromC(_old, false)
        }
    }
    public open fun finalize() {
        CSide.messaging_pbxextension_weak_destruct(_weakSelf)
    }
}
