/*
 * Lets a Kotlin implementation of a message status notification be handed to native code. _lock
 * reuses a live native counterpart found through the weak pointer, or builds a native subclass
 * whose vtable entries call the companion's static _impl methods. Those methods recover this
 * object from pimpl and forward to the abstract getters. finalize drops only the weak pointer.
 */
package com.ralsalix.vphone

import com.ralsalix.vphone.CSide.Companion.getref
import com.ralsalix.vphone.CSide.Companion.prepare
import com.ralsalix.vphone.CSide.Companion.ref
import com.ralsalix.vphone.CSide.Companion.unref
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_subclass
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_weak_destruct
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_weak_lock
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_weak_ptr

abstract class MessageStatusNotification {
    /**
     * Weak pointer to the native counterpart; it is 0 until the first _lock creates one.
     */
    var _weakSelf : Long = 0L

    abstract fun getMessageNotification() : MessageNotification

    abstract fun getMessageStatus() : MessageStatus

    // Returns the native counterpart, creating a native subclass that forwards to this object if none is alive
    open fun _lock() : MessageStatusNotificationFromC {
        var result = vphone_messagestatusnotification_weak_lock(_weakSelf)
        if (result == 0L) {
            result = vphone_messagestatusnotification_subclass(ref(this), _vtable_destruct, _vtable_getMessageNotification, _vtable_getMessageStatus)
            _weakSelf = vphone_messagestatusnotification_weak_ptr(result)
            return MessageStatusNotificationFromC(result, false)
        } else {
            return MessageStatusNotificationFromC(result, false)
        }
    }

    open fun finalize() {
        vphone_messagestatusnotification_weak_destruct(_weakSelf)
    }

    companion object {
        var _vtable_destruct : Long = prepare(MessageStatusNotification::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getMessageNotification : Long = prepare(MessageStatusNotification::class.java, "_vtable_getMessageNotification_impl", "(JJ)J")
        var _vtable_getMessageStatus : Long = prepare(MessageStatusNotification::class.java, "_vtable_getMessageStatus_impl", "(JJ)I")

        @JvmStatic
        fun _vtable_destruct_impl(pimpl : Long, pself : Long) {
            // Runs when the native subclass is destroyed and releases the reference that ref(this)
            // took in _lock.
            unref(pimpl)
        }

        @JvmStatic
        fun _vtable_getMessageNotification_impl(pimpl : Long, pself : Long) : Long {
            val `this` : MessageStatusNotification = getref(pimpl) as MessageStatusNotification
            // Hands native code a freshly retained pointer rather than _self, because the
            // temporary wrapper from _lock releases _self when it is finalized.
            return `this`.getMessageNotification()._lock()._retain()
        }

        @JvmStatic
        fun _vtable_getMessageStatus_impl(pimpl : Long, pself : Long) : Int {
            val `this` : MessageStatusNotification = getref(pimpl) as MessageStatusNotification
            // Sent as an ordinal, so READ is 0 and UNREAD is 1; the native side must use the same
            // order.
            return `this`.getMessageStatus().ordinal
        }
    }
}
