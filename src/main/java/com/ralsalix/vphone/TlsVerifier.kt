/*
 * Lets Kotlin code supply TLS certificate verification to native code, or obtain a native verifier
 * through create. _lock registers this object natively on demand with its two vtable entries.
 * Native verification requests enter _vtable_verifyTls_impl, which converts the chain and hostname
 * to Kotlin values and calls verifyTls.
 */
package com.ralsalix.vphone

import androidx.annotation.Keep

abstract class TlsVerifier {
    var _weakSelf: Long = 0

    open fun _lock(): TlsVerifierFromC{
        var s = CSide.vphone_tlsverifier_weak_lock(_weakSelf)
        if (s == 0L){
            s = CSide.vphone_tlsverifier_subclass(CSide.ref(this), _vtable_destruct, _vtable_verifyTls)
            _weakSelf = CSide.vphone_tlsverifier_weak_ptr(s)
        }
        return TlsVerifierFromC(s,false)
    }
    companion object {
        var _vtable_destruct: Long = CSide.prepare(TlsVerifier::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_verifyTls: Long = CSide.prepare(TlsVerifier::class.java, "_vtable_verifyTls_impl", "(JJJJ)J")
        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_destruct_impl(me: Long, extra: Long) {
            CSide.unref(me)
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_verifyTls_impl(me: Long, extra: Long, certChain: Long, hostname: Long): Long {
            
            val returnValue = (CSide.getref(me) as TlsVerifier).verifyTls(ListStringUtils.at(certChain,false), StringUtils.c_str(hostname,false))
            // Locking the result gives a native handle for it, and _retain adds the reference
            // handed back to the native caller.
            return returnValue._lock()._retain()
        }
        @JvmStatic
        fun create(arg: TlsConfiguration): TlsVerifier {
            
            // The handle from vphone_tlsverifier_create is adopted without an extra retain.
            val returnValue = TlsVerifierFromC(CSide.vphone_tlsverifier_create(arg._lock()._self), incrementRefcount = false)
            return returnValue
        }
    }

    open fun finalize() {
        CSide.vphone_tlsverifier_weak_destruct(_weakSelf)
    }

    abstract fun verifyTls(certChain: List<String>, hostname: String): TlsValidationResult
}
