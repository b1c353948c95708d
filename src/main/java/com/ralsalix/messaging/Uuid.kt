/*
 * Defines a uuid that is either backed by a native object or implemented in Kotlin by a subclass.
 * _lock yields a native-backed view: it reuses the live native peer found through a weak pointer,
 * or builds a native subclass whose callbacks, prepared once in the companion, call back into this
 * object's isEmpty and string. That peer keeps a reference to this object until its destruct
 * callback unrefs it. parse and random wrap uuids created natively.
 */
package com.ralsalix.messaging

abstract class Uuid {

    abstract val string: String
    abstract fun isEmpty(): Boolean

    /**
     * Weak pointer to the native peer made by _lock, reused while that peer stays alive.
     */
    var _weakSelf: Long = 0;
    open fun _lock(): UuidFromC {
        val lock = CSide.messaging_uuid_weak_lock(_weakSelf)
        if (lock == 0L) {
            // No live native peer: create one that forwards calls back to this object
            val self = CSide.messaging_uuid_subclass(CSide.ref(this), _vtable_destruct, _vtable_isEmpty, _vtable_getString)
            _weakSelf = CSide.messaging_uuid_weak_ptr(self)
            return UuidFromC(self, false)
        }
        return UuidFromC(lock, false)
    }

    companion object {
        var _vtable_destruct: Long = 0
        var _vtable_isEmpty: Long = 0
        var _vtable_getString: Long = 0

        init {
            _vtable_destruct = CSide.prepare(Uuid::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_isEmpty = CSide.prepare(Uuid::class.java, "_vtable_isEmpty_impl", "(JJ)Z")
            _vtable_getString = CSide.prepare(Uuid::class.java, "_vtable_getString_impl", "(JJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, extra: Long) {
            CSide.unref(ptr)
        }

        @JvmStatic
        fun _vtable_isEmpty_impl(ptr: Long, extra: Long) : Boolean {
            val obj = CSide.getref(ptr) as Uuid
            return obj.isEmpty()
        }

        @JvmStatic
        fun _vtable_getString_impl(ptr: Long, extra: Long) : Long {
            val obj = CSide.getref(ptr) as Uuid
            // Hands the native caller a newly created string handle.
            return StringUtils.initString(obj.string)
        }

        @JvmStatic
        fun parse(uuid : String) : Uuid {
            return UuidFromC(CSide.messaging_uuid_parse(StringUtils.initString(uuid)), false)
        }

        @JvmStatic
        fun random() : Uuid {
            return UuidFromC(CSide.messaging_uuid_random(), false)
        }
    }

    open fun finalize() {
        CSide.messaging_uuid_weak_destruct(_weakSelf)
    }
}
