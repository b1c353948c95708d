/*
 * Lets a Kotlin subclass stand in for a native member list, and lets native code call back into
 * it. The _lock method binds the object to a native subclass built from five callback handles and
 * keeps only a weak pointer to it in _weakSelf. It then hands back a MemberListFromC wrapper over
 * that native pointer. Native calls arrive at the companion's _impl methods, which recover the
 * Kotlin object from self and forward to get, permission, size or stopObservation. The companion's
 * init registers every handle, and _lock passes them on afterwards.
 */
package com.ralsalix.messaging

abstract class MemberList {
    abstract fun get(arg1: Long, observer: Observer): Contact

    abstract fun permission(arg1: Long): MemberPermission

    abstract fun size(): Long

    abstract fun stopObservation()

    /**
     * Releases the weak handle kept in _weakSelf; the strong reference taken by CSide.ref(this) is
     * dropped in _vtable_destruct_impl instead.
     */
    open fun finalize() {
        CSide.messaging_memberlist_weak_destruct(_weakSelf)
    }

    // Reuses the live native subclass if the weak reference still resolves, otherwise creates one bound to this object
    open fun _lock(): MemberListFromC {
        var ptr = CSide.messaging_memberlist_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // Handles are passed by position, so this order is the one the native subclass
            // receives.
            ptr = CSide.messaging_memberlist_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_stopObservation,
                    _vtable_get,
                    _vtable_permission,
                    _vtable_size
            )
            // Storing the weak pointer lets the next _lock find this subclass again without Kotlin
            // holding it strongly.
            _weakSelf = CSide.messaging_memberlist_weak_ptr(ptr)
            return MemberListFromC(ptr, false)
        } else {
            return MemberListFromC(ptr, false)
        }
    }

    /**
     * Stays zero until the first _lock builds a native subclass.
     */
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct: Long = 0
        var _vtable_stopObservation: Long = 0
        var _vtable_get: Long = 0
        var _vtable_permission: Long = 0
        var _vtable_size: Long = 0
        @JvmStatic
        fun _vtable_stopObservation_impl(self: Long, ctx: Long) {
            val selfCasted = CSide.getref(self) as MemberList
            selfCasted.stopObservation()
        }
        @JvmStatic
        fun _vtable_permission_impl(self: Long, ctx: Long, id: Long): Int {
            val selfCasted = CSide.getref(self) as MemberList
            // Native receives the ordinal and MemberListFromC.permission maps it back, so ADMIN
            // travels as 2; reordering MemberPermission changes what each number means.
            return selfCasted.permission(id).ordinal
        }
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, ctx: Long) {
            // Balances the CSide.ref(this) taken when _lock built the native subclass.
            CSide.unref(self)
        }
        @JvmStatic
        fun _vtable_get_impl(self: Long, ctx: Long, id: Long, observer: Long): Long {
            val selfCasted = CSide.getref(self) as MemberList
            // Wrapped with retain true, whereas wrappers of pointers returned by native calls use
            // false.
            val observerCasted = ObserverFromC(observer, true)
            val ret = selfCasted.get(id, observerCasted)
            // Native gets a pointer from _retain on the result's native-bound form, not a bare
            // Kotlin object.
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_size_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as MemberList
            return selfCasted.size()
        }

        /**
         * Runs during static initialization, before any instance can call _lock. Each descriptor
         * must match its impl: (JJJJ)J for get means self, ctx, id and observer as longs,
         * returning a long.
         */
        init {
            _vtable_destruct = CSide.prepare(
                    MemberList::class.java, "_vtable_destruct_impl", "(JJ)V"
            )
            _vtable_stopObservation = CSide.prepare(
                    MemberList::class.java, "_vtable_stopObservation_impl", "(JJ)V"
            )
            _vtable_get = CSide.prepare(
                    MemberList::class.java, "_vtable_get_impl", "(JJJJ)J"
            )
            _vtable_permission = CSide.prepare(
                    MemberList::class.java, "_vtable_permission_impl", "(JJJ)I"
            )
            _vtable_size = CSide.prepare(
                    MemberList::class.java, "_vtable_size_impl", "(JJ)J"
            )
        }
    }
}
