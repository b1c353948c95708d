/*
 * Wraps a native cipher configuration pointer; queries and updates go straight to native code,
 * with each TlsCipher passed by ordinal. setEnabled returns a new wrapper that adopts the returned
 * pointer and leaves this one's _self unchanged.
 */
package com.ralsalix.vphone

class TlsCipherConfigurationFromC(ptr: Long, retain: Boolean) : TlsCipherConfiguration() {
    var _self: Long

    init {
        if(retain) {
            _self = CSide.vphone_tlscipherconfiguration_retain(ptr)
        } else {
            _self = ptr
        }
    }

    fun _retain(): Long {
        return CSide.vphone_tlscipherconfiguration_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_tlscipherconfiguration_destruct(this._lock()._self)
    }

    override fun isEnabled(
        cipher: TlsCipher
    ): Boolean {
        return CSide.vphone_tlscipherconfiguration_is_enabled(this._lock()._self,cipher.ordinal)
    }

    override fun setEnabled(
        cipher: TlsCipher,
        enable: Boolean
    ): TlsCipherConfiguration {
        return TlsCipherConfigurationFromC(CSide.vphone_tlscipherconfiguration_set_enabled(this._lock()._self,cipher.ordinal,enable),false)
    }

    /**
     * Returns this, so the base class's weak lookup and native subclass creation never run for
     * this wrapper.
     */
    override fun _lock(): TlsCipherConfigurationFromC {
        return this
    }

    companion object {
    }
}
