/*
 * Bridges SIP parsing between Kotlin and native code in the same way as ServerCredentials: _lock
 * upgrades the weak pointer or registers this instance with two callbacks, destruction and
 * parsing. The parse callback turns the native string into a Kotlin one, calls parseSipMessage and
 * hands back a retained native SipMessage handle.
 */
package com.ralsalix.vphone

abstract class SipCore {

    var _weakSelf = 0L

    open fun _lock(): SipCoreFromC {
        val ret = CSide.vphone_sipcore_weak_lock(_weakSelf)
        if (ret == 0L) {
            val ret2 = CSide.vphone_sipcore_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_parseSipMessage
            )
            _weakSelf = CSide.vphone_sipcore_weak_ptr(ret2)
            return SipCoreFromC(ret2, false)
        } else {
            return SipCoreFromC(ret, false)
        }
    }

    companion object {
        var _vtable_destruct = 0L
        var _vtable_parseSipMessage = 0L

        init {
            _vtable_destruct = CSide.prepare(SipCore::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_parseSipMessage = CSide.prepare(SipCore::class.java, "_vtable_parseSipMessage_impl", "(JJJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(_self: Long, _data: Long) {
            CSide.unref(_self)
        }

        /**
         * The retain is needed because the SipMessageFromC from _lock destroys its handle when
         * finalized.
         */
        @JvmStatic
        fun _vtable_parseSipMessage_impl(_self: Long, _data: Long, _msg: Long): Long {
            val msg = StringUtils.c_str(_msg, false)
            val _primSelf = CSide.getref(_self) as SipCore
            val _return = _primSelf.parseSipMessage(msg)

            return _return._lock()._retain()
        }
    }

    abstract fun parseSipMessage(msg: String): SipMessage

    protected open fun finalize() {
        CSide.vphone_sipcore_weak_destruct(_weakSelf)
    }
}
