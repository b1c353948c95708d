/*
 * Exposes a Kotlin-implemented TLS validation result to native code. _lock looks up the native
 * object through the weak handle in _weakSelf and, when none is alive, creates one from
 * CSide.ref(this) plus the prepared vtable entries. Native callbacks reach the static *_impl
 * methods. These map me back to this object with CSide.getref, then return value as its ordinal
 * and errorMessage as a StringUtils.initString handle.
 */
package com.ralsalix.vphone

import androidx.annotation.Keep

abstract class TlsValidationResult {
    /**
     * Weak handle to the native object; 0 before the first _lock.
     */
    var _weakSelf: Long = 0

    open fun _lock(): TlsValidationResultFromC{
        var s = CSide.vphone_tlsvalidationresult_weak_lock(_weakSelf)
        if (s == 0L){
            s = CSide.vphone_tlsvalidationresult_subclass(CSide.ref(this), _vtable_destruct, _vtable_getValue, _vtable_getErrorMessage)
            _weakSelf = CSide.vphone_tlsvalidationresult_weak_ptr(s)
        }
        // The wrapper takes the handle as is, without an extra retain.
        return TlsValidationResultFromC(s,false)
    }
    companion object {
        var _vtable_destruct: Long = CSide.prepare(TlsValidationResult::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getValue: Long = CSide.prepare(TlsValidationResult::class.java, "_vtable_getValue_impl", "(JJ)I")
        var _vtable_getErrorMessage: Long = CSide.prepare(TlsValidationResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_destruct_impl(me: Long, extra: Long) {
            CSide.unref(me)
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_getValue_impl(me: Long, extra: Long): Int {
            
            val returnValue = (CSide.getref(me) as TlsValidationResult).value.ordinal
            return returnValue
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_getErrorMessage_impl(me: Long, extra: Long): Long {
            
            val returnValue = (CSide.getref(me) as TlsValidationResult).errorMessage
            return StringUtils.initString(returnValue)
        }
    }

    open fun finalize() {
        CSide.vphone_tlsvalidationresult_weak_destruct(_weakSelf)
    }

    abstract val value: TlsValidationResultValue

    abstract val errorMessage: String
}
