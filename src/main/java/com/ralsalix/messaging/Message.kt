/*
 * Lets a Kotlin Message implementation be read and written from native code, and wraps native
 * messages for Kotlin. On first use, _lock builds a native subclass from thirteen callback handles
 * and keeps a weak pointer to it in _weakSelf. Later calls reuse that subclass while it is alive.
 * Native getters and setters enter through the companion's _impl methods, which recover the Kotlin
 * object from self and convert each value. Uid and Uuid travel as retained pointers, MimeType as
 * its ordinal, and body through StringUtils. The empty function instead returns a wrapper over a
 * message made on the native side.
 */
package com.ralsalix.messaging

abstract class Message {
    abstract var to: Uid

    abstract var from: Uid

    abstract var mimeType: MimeType

    abstract var id: Uuid

    abstract var guid: Uuid

    abstract var body: String

    /**
     * Releases the weak handle, not the native subclass, which is dropped through
     * _vtable_destruct_impl.
     */
    open fun finalize() {
        CSide.messaging_message_weak_destruct(_weakSelf)
    }

    // Reuses the live native subclass if the weak reference still resolves, otherwise creates one bound to this object
    open fun _lock(): MessageFromC {
        var ptr = CSide.messaging_message_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // Thirteen positional handles follow: destruct first, then a getter and setter for
            // each property in to, from, mimeType, id, guid, body order; native receives them in
            // exactly this order.
            ptr = CSide.messaging_message_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getTo,
                    _vtable_setTo,
                    _vtable_getFrom,
                    _vtable_setFrom,
                    _vtable_getMimeType,
                    _vtable_setMimeType,
                    _vtable_getId,
                    _vtable_setId,
                    _vtable_getGuid,
                    _vtable_setGuid,
                    _vtable_getBody,
                    _vtable_setBody
            )
            // The weak pointer lets the next _lock find this subclass without Kotlin keeping it
            // alive.
            _weakSelf = CSide.messaging_message_weak_ptr(ptr)
            return MessageFromC(ptr, false)
        } else {
            return MessageFromC(ptr, false)
        }
    }

    /**
     * Stays zero until _lock first builds the native subclass.
     */
    var _weakSelf: Long = 0
    companion object {
        @JvmStatic
        fun empty(): Message {
            // Wraps the pointer from messaging_message_empty with retain false, so no extra
            // reference is taken here.
            return MessageFromC(CSide.messaging_message_empty(), false)
        }

        var _vtable_destruct: Long = 0
        var _vtable_getTo: Long = 0
        var _vtable_setTo: Long = 0
        var _vtable_getFrom: Long = 0
        var _vtable_setFrom: Long = 0
        var _vtable_getMimeType: Long = 0
        var _vtable_setMimeType: Long = 0
        var _vtable_getId: Long = 0
        var _vtable_setId: Long = 0
        var _vtable_getGuid: Long = 0
        var _vtable_setGuid: Long = 0
        var _vtable_getBody: Long = 0
        var _vtable_setBody: Long = 0
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, ctx: Long) {
            // Balances the CSide.ref(this) taken in _lock.
            CSide.unref(self)
        }
        @JvmStatic
        fun _vtable_getTo_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as Message
            // Native gets a pointer from _retain on the Uid's native-bound form rather than the
            // Kotlin object.
            val ret = selfCasted.to
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setTo_impl(self: Long, ctx: Long, arg1: Long) {
            val selfCasted = CSide.getref(self) as Message
            // Wrapped with retain true, as every pointer argument in these setters is.
            val argCasted = UidFromC(arg1, true)
            selfCasted.to = argCasted
        }
        @JvmStatic
        fun _vtable_getFrom_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as Message
            val ret = selfCasted.from
            // Same retained-pointer path as getTo_impl.
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setFrom_impl(self: Long, ctx: Long, arg1: Long) {
            val selfCasted = CSide.getref(self) as Message
            val argCasted = UidFromC(arg1, true)
            selfCasted.from = argCasted
        }
        @JvmStatic
        fun _vtable_getMimeType_impl(self: Long, ctx: Long): Int {
            val selfCasted = CSide.getref(self) as Message
            val ret = selfCasted.mimeType
            // Ordinal out; setMimeType_impl maps it back with values()[arg1], so both directions
            // rely on the same enum order.
            return ret.ordinal
        }
        @JvmStatic
        fun _vtable_setMimeType_impl(self: Long, ctx: Long, arg1: Int) {
            val selfCasted = CSide.getref(self) as Message
            // An ordinal outside MimeType's range throws ArrayIndexOutOfBoundsException here,
            // before the property is touched.
            val argCasted = MimeType.values()[arg1]
            selfCasted.mimeType = argCasted
        }
        @JvmStatic
        fun _vtable_getId_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as Message
            val ret = selfCasted.id
            // Same retained-pointer path as the Uid getters, for a Uuid.
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setId_impl(self: Long, ctx: Long, arg1: Long) {
            val selfCasted = CSide.getref(self) as Message
            val argCasted = UuidFromC(arg1, true)
            // Wrapped with retain true before assignment, as in setTo_impl.
            selfCasted.id = argCasted
        }
        @JvmStatic
        fun _vtable_getGuid_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as Message
            val ret = selfCasted.guid
            // Same pattern as getId_impl, applied to guid.
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setGuid_impl(self: Long, ctx: Long, arg1: Long) {
            val selfCasted = CSide.getref(self) as Message
            val argCasted = UuidFromC(arg1, true)
            selfCasted.guid = argCasted
        }
        @JvmStatic
        fun _vtable_getBody_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as Message
            val ret = selfCasted.body
            // The String goes back to native as a long produced by StringUtils.initString.
            return StringUtils.initString(ret)
        }
        @JvmStatic
        fun _vtable_setBody_impl(self: Long, ctx: Long, arg1: Long) {
            val selfCasted = CSide.getref(self) as Message
            // Converted to a Kotlin String with StringUtils.c_str before assignment.
            val argCasted = StringUtils.c_str(arg1, false)
            selfCasted.body = argCasted
        }

        /**
         * Runs during static initialization, so every handle is set before _lock reads them.
         * Descriptors use JVM form: (JJI)V for setMimeType is self, ctx and an int ordinal
         * returning void, and each (JJ)J getter returns a long.
         */
        init {
            _vtable_destruct = CSide.prepare(
                    Message::class.java, "_vtable_destruct_impl", "(JJ)V"
            )
            _vtable_getTo = CSide.prepare(
                    Message::class.java, "_vtable_getTo_impl", "(JJ)J"
            )
            _vtable_setTo = CSide.prepare(
                    Message::class.java, "_vtable_setTo_impl", "(JJJ)V"
            )
            _vtable_getFrom = CSide.prepare(
                    Message::class.java, "_vtable_getFrom_impl", "(JJ)J"
            )
            _vtable_setFrom = CSide.prepare(
                    Message::class.java, "_vtable_setFrom_impl", "(JJJ)V"
            )
            _vtable_getMimeType = CSide.prepare(
                    Message::class.java, "_vtable_getMimeType_impl", "(JJ)I"
            )
            _vtable_setMimeType = CSide.prepare(
                    Message::class.java, "_vtable_setMimeType_impl", "(JJI)V"
            )
            _vtable_getId = CSide.prepare(
                    Message::class.java, "_vtable_getId_impl", "(JJ)J"
            )
            _vtable_setId = CSide.prepare(
                    Message::class.java, "_vtable_setId_impl", "(JJJ)V"
            )
            _vtable_getGuid = CSide.prepare(
                    Message::class.java, "_vtable_getGuid_impl", "(JJ)J"
            )
            _vtable_setGuid = CSide.prepare(
                    Message::class.java, "_vtable_setGuid_impl", "(JJJ)V"
            )
            _vtable_getBody = CSide.prepare(
                    Message::class.java, "_vtable_getBody_impl", "(JJ)J"
            )
            _vtable_setBody = CSide.prepare(
                    Message::class.java, "_vtable_setBody_impl", "(JJJ)V"
            )
        }
    }
}
