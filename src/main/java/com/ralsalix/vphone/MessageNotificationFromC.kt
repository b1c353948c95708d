/*
 * Wraps a native message notification handle so Kotlin code can read its guid and message id. The
 * constructor either adopts the given pointer or retains it first, finalize releases the held
 * reference, and each getter converts the native string through c_str.
 */
package com.ralsalix.vphone

import com.ralsalix.vphone.CSide.Companion.vphone_messagenotification_destruct
import com.ralsalix.vphone.CSide.Companion.vphone_messagenotification_get_guid
import com.ralsalix.vphone.CSide.Companion.vphone_messagenotification_get_message_id
import com.ralsalix.vphone.CSide.Companion.vphone_messagenotification_retain
import com.ralsalix.vphone.StringUtils.Companion.c_str

class MessageNotificationFromC(
    ptr : Long, 
    retain : Boolean
) : MessageNotification() {
    /**
     * With retain false the wrapper takes over the caller's reference, so the caller must not
     * release that reference again.
     */
    var _self : Long = if (retain) vphone_messagenotification_retain(ptr) else ptr

    fun _retain() : Long {
        return vphone_messagenotification_retain(_self)
    }

    override fun finalize() {
        vphone_messagenotification_destruct(_lock()._self)
    }

    override fun getGuid() : String {
        return c_str(vphone_messagenotification_get_guid(_lock()._self), true)
    }

    override fun getMessageId() : String {
        return c_str(vphone_messagenotification_get_message_id(_lock()._self), true)
    }

    override fun _lock() : MessageNotificationFromC {
        return this
    }

    companion object {
    }
}
