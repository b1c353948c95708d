/*
 * Wraps a native observer pointer as an Observer, retaining it only when retain is true,
 * forwarding onChanged to native code and passing the pointer to the native destructor on
 * finalize.
 */
package com.ralsalix.messaging

public class ObserverFromC internal constructor (ptr: Long, retain: Boolean) : Observer() {
    public var _self: Long = if (retain) CSide.messaging_observer_retain(ptr) else ptr
    public fun _retain(): Long = CSide.messaging_observer_retain(_self)
    public override fun finalize() { CSide.messaging_observer_destruct(_lock()._self) }
    public override fun onChanged(): Boolean = CSide.messaging_observer_on_changed(_lock()._self)
    public override fun _lock(): ObserverFromC = this
    companion object {
    }
}
