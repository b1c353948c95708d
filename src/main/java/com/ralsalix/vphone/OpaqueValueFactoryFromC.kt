/*
 * Wraps a native factory reference; create asks the native factory for a value and adopts the
 * returned pointer with retain false, so the new OpaqueValueFromC releases it on finalize.
 */
package com.ralsalix.vphone

class OpaqueValueFactoryFromC(ptr: Long, retain: Boolean): OpaqueValueFactory() {
    var _self: Long = 0;
    init {
        _self = if (retain) CSide.vphone_opaquevaluefactory_retain(ptr) else ptr
    }
    fun _retain(): Long {
        return CSide.vphone_opaquevaluefactory_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_opaquevaluefactory_destruct(_lock()._self)
    }
    public override fun create(): OpaqueValue {
        return OpaqueValueFromC(CSide.vphone_opaquevaluefactory_create(_lock()._self), false)
    }
    override fun _lock(): OpaqueValueFactoryFromC {
        return this
    }
    companion object
}
