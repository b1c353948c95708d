/*
 * Wraps a native observer reference: onChanged forwards to native code, _lock returns itself, and
 * finalize releases the one reference it holds instead of a weak pointer.
 */
package com.ralsalix.vphone

class ObserverFromC(ptr: Long, retain: Boolean): Observer() {
    var _self: Long = 0;
    init {
        _self = if (retain) CSide.vphone_observer_retain(ptr) else ptr
    }
    fun _retain(): Long {
        return CSide.vphone_observer_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_observer_destruct(_lock()._self)
    }
    override fun onChanged() {
        CSide.vphone_observer_on_changed(_lock()._self)
    }
    override fun _lock(): ObserverFromC {
        return this
    }
    companion object
}
