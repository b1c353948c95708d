/*
 * Wraps a native opaque value reference and reads value() straight from native code. retain
 * chooses between taking an extra reference and adopting ptr, and finalize releases one.
 */
package com.ralsalix.vphone

class OpaqueValueFromC(ptr: Long, retain: Boolean): OpaqueValue() {
    var _self: Long = 0;
    init {
        _self = if (retain) CSide.vphone_opaquevalue_retain(ptr) else ptr
    }
    fun _retain(): Long {
        return CSide.vphone_opaquevalue_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_opaquevalue_destruct(_lock()._self)
    }
    public override fun value(): Long {
        return CSide.vphone_opaquevalue_value(_lock()._self)
    }
    override fun _lock(): OpaqueValueFromC {
        return this
    }
    companion object
}
