/*
 * Wraps a native message status notification handle and exposes it through the
 * MessageStatusNotification API. Each getter calls the native accessor on _self. Because _lock
 * returns this, no native subclass is created for a wrapper that already holds a native object.
 */
package com.ralsalix.vphone

import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_destruct
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_get_message_notification
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_get_message_status
import com.ralsalix.vphone.CSide.Companion.vphone_messagestatusnotification_retain

class MessageStatusNotificationFromC(
    ptr : Long, 
    retain : Boolean
) : MessageStatusNotification() {
    var _self : Long = if (retain) vphone_messagestatusnotification_retain(ptr) else ptr

    fun _retain() : Long {
        return vphone_messagestatusnotification_retain(_self)
    }

    override fun finalize() {
        vphone_messagestatusnotification_destruct(_lock()._self)
    }

    override fun getMessageNotification() : MessageNotification {
        // The returned native notification is adopted without an extra retain, so its wrapper's
        // finalizer is what releases it.
        return MessageNotificationFromC(vphone_messagestatusnotification_get_message_notification(_lock()._self), false)
    }

    override fun getMessageStatus() : MessageStatus {
        // Indexes values() by the native int; for example, 2 gives DELIVERED, and any number
        // outside 0..6 throws.
        return MessageStatus.values()[vphone_messagestatusnotification_get_message_status(_lock()._self)]
    }

    override fun _lock() : MessageStatusNotificationFromC {
        return this
    }

    companion object {
    }
}
