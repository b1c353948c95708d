/*
 * Supplies transport settings from Kotlin to native code. On _lock, when the weak handle in
 * _weakSelf no longer resolves, the object is registered natively with CSide.ref(this) and seven
 * vtable entries: one to release it and one per setting. Each native read lands in a static *_impl
 * method, which maps me back to this object with CSide.getref and calls the matching abstract
 * method. It then converts the result: strings through StringUtils.initString, objects through
 * _lock()._retain(), and Int and Boolean values returned directly.
 */
package com.ralsalix.vphone

import androidx.annotation.Keep

abstract class TransportSettings {
    /**
     * Weak handle to the native object; 0 until the first _lock.
     */
    var _weakSelf: Long = 0

    open fun _lock(): TransportSettingsFromC{
        var s = CSide.vphone_transportsettings_weak_lock(_weakSelf)
        if (s == 0L){
            // _weakSelf is then re-pointed at the new object so later calls reuse it while it
            // lives.
            s = CSide.vphone_transportsettings_subclass(CSide.ref(this), _vtable_destruct, _vtable_stun, _vtable_turn, _vtable_reconnectingTimeoutLow, _vtable_reconnectingTimeoutHigh, _vtable_cryptoEnabled, _vtable_dnsResolverKvStorage)
            _weakSelf = CSide.vphone_transportsettings_weak_ptr(s)
        }
        return TransportSettingsFromC(s,false)
    }
    companion object {
        /**
         * Each entry is what CSide.prepare returns for a static method and its JNI descriptor;
         * (JJ)Z, for example, takes two longs and returns a boolean.
         */
        var _vtable_destruct: Long = CSide.prepare(TransportSettings::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_stun: Long = CSide.prepare(TransportSettings::class.java, "_vtable_stun_impl", "(JJ)J")
        var _vtable_turn: Long = CSide.prepare(TransportSettings::class.java, "_vtable_turn_impl", "(JJ)J")
        var _vtable_reconnectingTimeoutLow: Long = CSide.prepare(TransportSettings::class.java, "_vtable_reconnectingTimeoutLow_impl", "(JJ)I")
        var _vtable_reconnectingTimeoutHigh: Long = CSide.prepare(TransportSettings::class.java, "_vtable_reconnectingTimeoutHigh_impl", "(JJ)I")
        var _vtable_cryptoEnabled: Long = CSide.prepare(TransportSettings::class.java, "_vtable_cryptoEnabled_impl", "(JJ)Z")
        var _vtable_dnsResolverKvStorage: Long = CSide.prepare(TransportSettings::class.java, "_vtable_dnsResolverKvStorage_impl", "(JJ)J")
        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_destruct_impl(me: Long, extra: Long) {
            // Counterpart of the CSide.ref(this) reference taken in _lock.
            CSide.unref(me)
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_stun_impl(me: Long, extra: Long): Long {
            
            val returnValue = (CSide.getref(me) as TransportSettings).stun()
            return StringUtils.initString(returnValue)
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_turn_impl(me: Long, extra: Long): Long {
            
            val returnValue = (CSide.getref(me) as TransportSettings).turn()
            // _lock yields a native handle for the credentials, and _retain adds the reference the
            // native caller receives.
            return returnValue._lock()._retain()
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_reconnectingTimeoutLow_impl(me: Long, extra: Long): Int {
            
            val returnValue = (CSide.getref(me) as TransportSettings).reconnectingTimeoutLow()
            return returnValue
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_reconnectingTimeoutHigh_impl(me: Long, extra: Long): Int {
            
            val returnValue = (CSide.getref(me) as TransportSettings).reconnectingTimeoutHigh()
            return returnValue
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_cryptoEnabled_impl(me: Long, extra: Long): Boolean {
            
            val returnValue = (CSide.getref(me) as TransportSettings).cryptoEnabled()
            return returnValue
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_dnsResolverKvStorage_impl(me: Long, extra: Long): Long {
            
            val returnValue = (CSide.getref(me) as TransportSettings).dnsResolverKvStorage()
            return returnValue._lock()._retain()
        }
    }

    open fun finalize() {
        // Only the weak handle is passed here; the FromC wrapper overrides this to release its own
        // handle.
        CSide.vphone_transportsettings_weak_destruct(_weakSelf)
    }

    abstract fun stun(): String

    abstract fun turn(): ServerCredentials

    abstract fun reconnectingTimeoutLow(): Int

    abstract fun reconnectingTimeoutHigh(): Int

    abstract fun cryptoEnabled(): Boolean

    abstract fun dnsResolverKvStorage(): KvStorage
}
