/*
 * Lets a Kotlin subclass act as a native contact list. The first _lock call registers the object
 * with native code, along with a table of callback pointers prepared in the companion init. Native
 * code then calls the static _impl functions, which find this object through its ref and forward
 * to get, size or stopObservation. A weak native pointer kept in _weakSelf means later _lock calls
 * reuse the same native object while it is still alive.
 */
package com.ralsalix.messaging

abstract class ContactList {
    /**
     * Weak native pointer to this object's native subclass, 0 until _lock first registers it.
     */
    var _weakSelf: Long = 0;

    open fun _lock(): ContactListFromC {
        // A result of 0 means the native object was never created or is already gone, so a new one
        // is made.
        var weakLock = CSide.messaging_contactlist_weak_lock(_weakSelf)
        if (weakLock == 0L) {
            // The native subclass holds CSide.ref(this) plus the callback pointers, so native
            // calls can reach this Kotlin object.
            var subclass = CSide.messaging_contactlist_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_stopObservation,
                    _vtable_get,
                    _vtable_size
                )
            _weakSelf = CSide.messaging_contactlist_weak_ptr(subclass)
            // The strong handle is adopted with retain false; only the weak pointer is kept in the
            // field.
            return ContactListFromC(subclass, false)
        } else {
            return ContactListFromC(weakLock, false)
        }
    }

    /**
     * Releases only the weak pointer; the native object lives on as long as other holders keep it.
     */
    open fun finalize() {
        CSide.messaging_contactlist_weak_destruct(_weakSelf)
    }

    abstract fun get(
        index: Long,
        observer: Observer
    ): Contact

    abstract fun size(): Long

    abstract fun stopObservation()

    companion object {
        // Runs when the native subclass is destroyed and drops the reference taken by
        // CSide.ref(this) in _lock.
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, vtable: Long) {
            CSide.unref(ref)
        }

        var _vtable_destruct: Long = 0

        // The observer is wrapped with retain true because native code keeps its own reference.
        // The returned contact is _retain'd so native code gets a reference of its own.
        @JvmStatic
        fun _vtable_get_impl(
            ref: Long,
	    vtable: Long,
            index: Long,
            observer: Long
        ): Long {
            return (CSide.getref(ref) as ContactList).get(
                index,
                ObserverFromC(observer, true)
            )._lock()._retain()
        }

        var _vtable_get: Long = 0

        @JvmStatic
        fun _vtable_size_impl(ref: Long, vtable: Long): Long {
            return (CSide.getref(ref) as ContactList).size()
        }

        var _vtable_size: Long = 0

        @JvmStatic
        fun _vtable_stopObservation_impl(ref: Long, vtable: Long) {
            (CSide.getref(ref) as ContactList).stopObservation()
        }

        var _vtable_stopObservation: Long = 0

        // Binds each static function by name and JVM signature. For example, (JJJJ)J means four
        // longs in and a long out. The names and signatures must match the functions above, and
        // this runs before any _lock call reads these fields.
        init {
            _vtable_destruct = CSide.prepare(
                    ContactList::class.java,
                    "_vtable_destruct_impl", "(JJ)V"
                )
            _vtable_stopObservation = CSide.prepare(
                ContactList::class.java,
                "_vtable_stopObservation_impl", "(JJ)V"
            )
            _vtable_get = CSide.prepare(
                ContactList::class.java,
                "_vtable_get_impl", "(JJJJ)J"
            )
            _vtable_size = CSide.prepare(
                ContactList::class.java,
                "_vtable_size_impl", "(JJ)J"
            )
        }
    }
}
