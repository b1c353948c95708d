/*
 * Lets native code call into a Kotlin-side account, and hands out the native object that
 * represents it. The companion prepares one callback handle per abstract member, and each static
 * _impl method turns the self handle back into this Account with CSide.getref before forwarding
 * the call. The two suspend members run in a GlobalScope coroutine and report back through the
 * cb/cbData pair. _lock creates the native counterpart when none is alive and keeps only a weak
 * pointer to it, which finalize destroys.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class Account(var _queue: AsyncQueue?) {
    var _weakSelf = 0L
    companion object {
        /**
         * Each descriptor begins with two longs (self and extra), followed by the member's own
         * arguments; it must match the parameters of the _impl method named beside it.
         */
        var _vtable_destruct = CSide.prepare(Account::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_uid = CSide.prepare(Account::class.java, "_vtable_uid_impl", "(JJ)J")
        var _vtable_nextState = CSide.prepare(Account::class.java, "_vtable_nextState_impl", "(JJJJ)V")
        var _vtable_nextIncomingCall = CSide.prepare(Account::class.java, "_vtable_nextIncomingCall_impl", "(JJJJ)V")
        var _vtable_makeCall = CSide.prepare(Account::class.java, "_vtable_makeCall_impl", "(JJJ)J")
        var _vtable_signout = CSide.prepare(Account::class.java, "_vtable_signout_impl", "(JJ)V")
        var _vtable_reRegister = CSide.prepare(Account::class.java, "_vtable_reRegister_impl", "(JJ)V")
        var _vtable_unregister = CSide.prepare(Account::class.java, "_vtable_unregister_impl", "(JJ)V")
        var _vtable_handleIpChange = CSide.prepare(Account::class.java, "_vtable_handleIpChange_impl", "(JJ)V")

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, extra: Long) {
            // Releases the handle registered through CSide.ref(this) in _lock; extra is ignored in
            // every _impl method.
            CSide.unref(self)
        }

        @JvmStatic
        fun _vtable_uid_impl(self: Long, extra: Long): Long {
            val impl = CSide.getref(self) as Account
            return StringUtils.initString(impl.uid())
        }

        @JvmStatic
        fun _vtable_nextState_impl(self: Long, extra: Long, cb: Long, cbData: Long) {
            var _djinni_locked_data = CSide.getref(self) as Account
            // Returns at once; the state arrives later through cb, with 0L as the error and the
            // enum ordinal as the value, so reordering AccountState changes what native code sees.
            GlobalScope.launch {
                try {
                    val x = _djinni_locked_data.nextState()
                    CSide.call_void_any_string_AccountState(cb, cbData, 0L, x.ordinal)
                } catch (e: Exception) {
                    // Only Exception is caught; on failure the message string is passed and the
                    // value slot is 0.
                    CSide.call_void_any_string_AccountState(cb, cbData, StringUtils.initString(e.toString()), 0)
                }
            }
        }

        @JvmStatic
        fun _vtable_nextIncomingCall_impl(self: Long, extra: Long, cb: Long, cbData: Long) {
            var _djinni_locked_data = CSide.getref(self) as Account
            GlobalScope.launch {
                try {
                    val x = _djinni_locked_data.nextIncomingCall()
                    // Passes the call's _self without the extra _retain that makeCall uses.
                    CSide.call_void_any_string_Call(cb, cbData, 0L, x._lock()._self)
                } catch (e: Exception) {
                    CSide.call_void_any_string_Call(cb, cbData, StringUtils.initString(e.toString()), 0L)
                }
            }
        }

        @JvmStatic
        fun _vtable_makeCall_impl(self: Long, extra: Long, configuration: Long): Long {
            val impl = CSide.getref(self) as Account
            // Passing true to CallConfigurationFromC retains the borrowed configuration, and
            // _retain hands the native caller a reference of its own.
            return impl.makeCall(CallConfigurationFromC(configuration, true))._lock()._retain()
        }

        @JvmStatic
        fun _vtable_signout_impl(self: Long, extra: Long) {
            val impl = CSide.getref(self) as Account
            impl.signout()
        }

        @JvmStatic
        fun _vtable_reRegister_impl(self: Long, extra: Long) {
            val impl = CSide.getref(self) as Account
            impl.reRegister()
        }

        @JvmStatic
        fun _vtable_unregister_impl(self: Long, extra: Long) {
            val impl = CSide.getref(self) as Account
            impl.unregister()
        }

        @JvmStatic
        fun _vtable_handleIpChange_impl(self: Long, extra: Long) {
            val impl = CSide.getref(self) as Account
            impl.handleIpChange()
        }
    }
    open fun finalize() {
        CSide.vphone_account_weak_destruct(_weakSelf)
    }
    // Reuses the native counterpart while it is alive, otherwise creates a new one bound to this object.
    open fun _lock(): AccountFromC {
        val weakLock = CSide.vphone_account_weak_lock(_weakSelf)
        // A zero result means no native object is alive; this includes the first call, where
        // _weakSelf is still 0.
        if (weakLock == 0L) {
            // _queue must be non-null here or `!!` throws.
            val self = CSide.vphone_account_subclass(_queue!!._lock()._self, CSide.ref(this), _vtable_destruct, _vtable_uid, _vtable_nextState, _vtable_nextIncomingCall, _vtable_makeCall, _vtable_signout, _vtable_reRegister, _vtable_unregister, _vtable_handleIpChange)
            // Only a weak pointer is stored. The strong handle goes into the returned
            // AccountFromC, with false meaning no extra retain.
            _weakSelf = CSide.vphone_account_weak_ptr(self)
            return AccountFromC(self, false)
        } else {
            return AccountFromC(weakLock, false)
        }
    }
    abstract fun handleIpChange()
    abstract fun makeCall(configuration: CallConfiguration): Call
    abstract suspend fun nextIncomingCall(): Call
    abstract suspend fun nextState(): AccountState
    abstract fun reRegister()
    abstract fun signout()
    abstract fun uid(): String
    abstract fun unregister()
}
