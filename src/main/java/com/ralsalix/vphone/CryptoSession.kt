/*
 * Bridges a Kotlin crypto session to a native counterpart. The first _lock call on a Kotlin
 * subclass registers it natively with a reference to itself and three prepared callback handles,
 * then caches a weak pointer so later calls reuse that object. Native code calls back through the
 * companion's static _impl methods, which fetch the Kotlin object from its reference and forward
 * to the abstract methods.
 */
package com.ralsalix.vphone

abstract class CryptoSession {
    /*
    ** Class native object-pointer
    */
    var _weakSelf: Long = 0

    abstract fun getSecurityStatus(observer:Observer): SecurityStatus

    abstract fun implementation(): Long

    open fun _lock(): CryptoSessionFromC {
        var ptr = CSide.vphone_cryptosession_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // A zero result means there is no live native object, so build one whose callbacks
            // route back to this instance.
            ptr = CSide.vphone_cryptosession_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getSecurityStatus,
                    _vtable_implementation
            )
            _weakSelf = CSide.vphone_cryptosession_weak_ptr(ptr)
            return CryptoSessionFromC(ptr, false)
        } else {
            return CryptoSessionFromC(ptr, false)
        }
    }

    //
    // destructor
    //
    open fun finalize() {
        CSide.vphone_cryptosession_weak_destruct(_weakSelf)
    }

    companion object {
        //
        // C vtable functions
        //
        var _vtable_destruct = CSide.prepare(
            CryptoSession::class.java, "_vtable_destruct_impl", "(JJ)V"
        )
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, data: Long) {
            CSide.unref(ref)
        }

        var _vtable_getSecurityStatus = CSide.prepare(
            CryptoSession::class.java, "_vtable_getSecurityStatus_impl", "(JJJ)J"
        )
        @JvmStatic
        fun _vtable_getSecurityStatus_impl(ref: Long, data: Long, observer: Long): Long {
            // The observer pointer is wrapped with retain true, and the returned status pointer is
            // retained before it crosses back to native code.
            return (CSide.getref(ref) as CryptoSession).getSecurityStatus(ObserverFromC(observer,true))._lock()._retain()
        }

        var _vtable_implementation = CSide.prepare(
            CryptoSession::class.java, "_vtable_implementation_impl", "(JJ)J"
        )
        @JvmStatic
        fun _vtable_implementation_impl(ref: Long, data: Long): Long {
            return (CSide.getref(ref) as CryptoSession).implementation()
        }

    }
}
