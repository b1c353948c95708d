/*
 * Wraps a native config handle. getEndpoint forwards _self to CSide, and finalize destructs the
 * reference the constructor adopted or retained.
 */
package com.ralsalix.vphone

class PjConfigFromC: PjConfig {

    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        // Passing retain false adopts a reference the caller already owns, as _lock does.
        _self = if (retain) CSide.vphone_pjconfig_retain(self) else self
    }

    fun _retain(): Long {
        return CSide.vphone_pjconfig_retain(this._self)
    }

    override fun getEndpoint(): Long {
        return CSide.vphone_pjconfig_get_endpoint(this._lock()._self)
    }

    override fun finalize() {
        CSide.vphone_pjconfig_destruct(this._lock()._self)
    }

    override fun _lock(): PjConfigFromC {
        return this
    }

    companion object
}
