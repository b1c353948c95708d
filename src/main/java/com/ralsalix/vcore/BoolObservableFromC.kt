/*
 * Wraps a native boolean observable handle. The constructor's retain flag chooses between storing
 * a retained copy and adopting the handle as given. `get` reads the value from native code on
 * every call, and finalization destructs the handle.
 */
package com.ralsalix.vcore

public class BoolObservableFromC (
    private_argument_self: Long,
    private_argument_retain: Boolean
) : BoolObservable() {
    public var _self: Long = 0

    public fun _retain(): Long {
        return CSide.vcore_boolobservable_retain(_self)
    }
    
    public override fun finalize() {
        CSide.vcore_boolobservable_destruct(_lock()._self)
    }
    

    public override fun get() : Boolean {
        return CSide.vcore_boolobservable_get(
            _lock()._self
        )
    }

    /**
     * Returning this means a wrapper never registers itself as a native subclass.
     */
    public override fun _lock(): BoolObservableFromC {
        return this;
    }
    companion object {
        
    }

    init {
        if (private_argument_retain) {
            _self = CSide.vcore_boolobservable_retain(private_argument_self)
        } else {
            _self = private_argument_self
        }
    }
    

}
