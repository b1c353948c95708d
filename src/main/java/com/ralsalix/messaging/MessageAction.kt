/*
 * Lets a Kotlin message action be queried by native code, which can ask for its variant and for
 * its payload as a Message or a SetStatus. The _lock method binds the object to a native subclass
 * built from four callback handles, tracked weakly through _weakSelf. The companion's _impl
 * methods route native calls back to the Kotlin methods. The variant crosses as an ordinal, while
 * payloads cross as retained pointers.
 */
package com.ralsalix.messaging

abstract class MessageAction {
    abstract fun asReceiveMessage(): Message

    abstract fun asSetStatus(): SetStatus

    abstract fun getVariant(): MessageActionVariant

    open fun finalize() {
        // Releases only the weak handle; the strong reference goes through _vtable_destruct_impl.
        CSide.messaging_messageaction_weak_destruct(_weakSelf)
    }

    // Reuses the live native subclass if the weak reference still resolves, otherwise creates one bound to this object
    open fun _lock(): MessageActionFromC {
        var ptr = CSide.messaging_messageaction_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // Handle order here is destruct, getVariant, asSetStatus, asReceiveMessage, not
            // declaration order; native receives them by position.
            ptr = CSide.messaging_messageaction_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getVariant,
                    _vtable_asSetStatus,
                    _vtable_asReceiveMessage
            )
            _weakSelf = CSide.messaging_messageaction_weak_ptr(ptr)
            return MessageActionFromC(ptr, false)
        } else {
            return MessageActionFromC(ptr, false)
        }
    }

    /**
     * Stays zero until the first _lock builds the native subclass.
     */
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct: Long = 0
        var _vtable_getVariant: Long = 0
        var _vtable_asSetStatus: Long = 0
        var _vtable_asReceiveMessage: Long = 0
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, ctx: Long) {
            // Balances the CSide.ref(this) taken in _lock.
            CSide.unref(self)
        }
        @JvmStatic
        fun _vtable_getVariant_impl(self: Long, ctx: Long): Int {
            val selfCasted = CSide.getref(self) as MessageAction
            // SETSTATUS goes out as 0 and RECEIVEMESSAGE as 1.
            return selfCasted.getVariant().ordinal
        }
        @JvmStatic
        fun _vtable_asSetStatus_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as MessageAction
            val ret = selfCasted.asSetStatus()
            // Native gets a pointer from _retain on the payload's native-bound form.
            return ret._lock()._retain()
        }
        @JvmStatic
        fun _vtable_asReceiveMessage_impl(self: Long, ctx: Long): Long {
            val selfCasted = CSide.getref(self) as MessageAction
            val ret = selfCasted.asReceiveMessage()
            return ret._lock()._retain()
        }

        init {
            _vtable_destruct = CSide.prepare(
                    MessageAction::class.java, "_vtable_destruct_impl", "(JJ)V"
            )
            _vtable_getVariant = CSide.prepare(
                    MessageAction::class.java, "_vtable_getVariant_impl", "(JJ)I"
            )
            _vtable_asSetStatus = CSide.prepare(
                    MessageAction::class.java, "_vtable_asSetStatus_impl", "(JJ)J"
            )
            _vtable_asReceiveMessage = CSide.prepare(
                    MessageAction::class.java, "_vtable_asReceiveMessage_impl", "(JJ)J"
            )
        }
    }
}
