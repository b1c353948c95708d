/*
 * Holds a strong reference to a native any-thread queue and releases it through
 * vphone_anythreadqueue_destruct in finalize.
 */
package com.ralsalix.vphone

internal class AnyThreadQueueFromC : AnyThreadQueue {
    var _self : Long
    internal constructor(ptr : Long, retain : Boolean) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_anythreadqueue_retain(this._self)
    }
    fun _retain(): Long {
        return CSide.vphone_anythreadqueue_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_anythreadqueue_destruct(this._lock()._self)
    }
    /**
     * Already native-backed, so it returns itself instead of building a subclass.
     */
    override fun _lock(): AnyThreadQueueFromC {
    
        return this
    
    }
    
    companion object {
    }
}
