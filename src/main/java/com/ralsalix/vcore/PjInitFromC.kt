/*
 * Wraps a native PjInit handle: with owns set it retains the handle on construction, and finalize
 * destructs it through that handle.
 */
package com.ralsalix.vcore

class PjInitFromC(var _self: Long, owns: Boolean): PjInit() {
    fun _retain(): Long {
        return CSide.vcore_pjinit_retain(_self)
    }
    override fun _lock(): PjInitFromC {
        return this
    }
    override fun finalize() {
        CSide.vcore_pjinit_destruct(_lock()._self)
    }

    init {
        if(owns) {
            _self = CSide.vcore_pjinit_retain(_self)
        }
    }

    companion object {
    }
}
