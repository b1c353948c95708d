/*
 * Lets Kotlin code implement an observer whose onChanged is called from native code, using the
 * same scheme as Messaging. _lock() builds a native subclass from two callback entry points and
 * keeps only a weak pointer to it. The native object keeps this instance referenced until its
 * destruct callback unrefs it.
 */
package com.ralsalix.messaging

abstract class Observer {

    var _weakSelf: Long = 0

    open fun _lock(): ObserverFromC {
        val res: Long = CSide.messaging_observer_weak_lock(_weakSelf)
        if (res == 0L) {
            val retainedThis = CSide.ref(this)
            val strong = CSide.messaging_observer_subclass(retainedThis,
                                                            _vtable_destruct,
                                                            _vtable_onChanged)
            _weakSelf = CSide.messaging_observer_weak_ptr(strong)
            return ObserverFromC(strong, false)
        } else {
            return ObserverFromC(res, false)
        }
    }

    open fun finalize() {
        CSide.messaging_observer_weak_destruct(_weakSelf)
    }

    abstract fun onChanged(): Boolean

    companion object {
        var _vtable_destruct: Long = 0L
        var _vtable_onChanged: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(Observer::class.java,
                                             "_vtable_destruct_impl",
                                             "(JJ)V")
            // (JJ)Z binds a callback that takes the reference handle and an extra long and returns
            // a boolean, which is the result of onChanged.
            _vtable_onChanged = CSide.prepare(Observer::class.java,
                                              "_vtable_onChanged_impl",
                                              "(JJ)Z")
        }

        @JvmStatic fun _vtable_destruct_impl(_self: Long, extra: Long) {
            CSide.unref(_self)
        }
        @JvmStatic fun _vtable_onChanged_impl(_self: Long, extra: Long): Boolean {
            return (CSide.getref(_self) as Observer).onChanged()
        }

    }
}
