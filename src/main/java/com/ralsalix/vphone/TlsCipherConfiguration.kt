/*
 * Base for cipher configurations implemented either natively or in Kotlin. A Kotlin subclass gets
 * a native counterpart on its first _lock: a native subclass object holding a ref to this instance
 * and three callback pointers, through which native code reaches isEnabled, setEnabled and
 * destruction. Only a weak pointer is stored, so later _lock calls reuse that object while it is
 * alive and build a new one once it is gone.
 */
package com.ralsalix.vphone

abstract class TlsCipherConfiguration {
    var _weakSelf: Long = 0L

    open fun _lock(
    ): TlsCipherConfigurationFromC {
        val existing = CSide.vphone_tlscipherconfiguration_weak_lock(this._weakSelf);
        // A non-zero result is a strong pointer from weak_lock, adopted by the wrapper without an
        // extra retain.
        if(!(existing == 0L)) {
            return TlsCipherConfigurationFromC(existing,false)
        } else {
            // no live native object yet: create a native subclass that calls back into this instance
            val replace = CSide.vphone_tlscipherconfiguration_subclass(CSide.ref(this) ,_vtable_destruct,_vtable_isEnabled,_vtable_setEnabled);
            this._weakSelf = CSide.vphone_tlscipherconfiguration_weak_ptr(replace);
            return TlsCipherConfigurationFromC(replace,false)
        }
    }

    open fun finalize() {
        // Frees only the weak pointer; the native object's lifetime is left to its own references.
        CSide.vphone_tlscipherconfiguration_weak_destruct(this._weakSelf);
    }

    abstract fun isEnabled(
        cipher: TlsCipher
    ): Boolean

    abstract fun setEnabled(
        cipher: TlsCipher,
        enable: Boolean
    ): TlsCipherConfiguration

    companion object {
        var _vtable_destruct: Long = CSide.prepare(TlsCipherConfiguration::class.java,"_vtable_destruct_impl","(JJ)V")
        var _vtable_isEnabled: Long = CSide.prepare(TlsCipherConfiguration::class.java,"_vtable_isEnabled_impl","(JJI)Z")
        var _vtable_setEnabled: Long = CSide.prepare(TlsCipherConfiguration::class.java,"_vtable_setEnabled_impl","(JJIZ)J")

        @JvmStatic
        fun create(
        ): TlsCipherConfiguration {
            return TlsCipherConfigurationFromC(CSide.vphone_tlscipherconfiguration_create(),false)
        }

        @JvmStatic
        fun isEnforced(
            cipher: TlsCipher
        ): Boolean {
            return CSide.vphone_tlscipherconfiguration_is_enforced(cipher.ordinal)
        }

        @JvmStatic
        fun _vtable_destruct_impl(
            handle: Long,
            error: Long
        ) {
            // Drops the ref taken when the native subclass was built, so this Kotlin instance can
            // be collected.
            CSide.unref(handle);
        }

        @JvmStatic
        fun _vtable_isEnabled_impl(
            handle: Long,
            error: Long,
            cipher: Int
        ): Boolean {
            // The cipher arrives as an ordinal, for example 2 becomes TlsCipher.values()[2],
            // matching the cipher.ordinal sent by isEnforced.
            return (CSide.getref(handle) as TlsCipherConfiguration).isEnabled(TlsCipher.values()[cipher]);
        }

        @JvmStatic
        fun _vtable_setEnabled_impl(
            handle: Long,
            error: Long,
            cipher: Int,
            enable: Boolean
        ): Long {
            // The result is locked to its native form and retained, so the native caller receives
            // its own reference; a Kotlin-implemented result gets its native object created here.
            return (CSide.getref(handle) as TlsCipherConfiguration).setEnabled(TlsCipher.values()[cipher],enable)._lock()._retain();
        }
    }
}
