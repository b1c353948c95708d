/*
 * Wraps a native message-action pointer and forwards variant and payload queries to native.
 * Returned payload pointers are wrapped without a further retain, and the variant ordinal is
 * mapped to MessageActionVariant.
 */
package com.ralsalix.messaging

class MessageActionFromC(ptr: Long, retain: Boolean): MessageAction() {
    companion object {
    }

    var _self: Long

    override fun asReceiveMessage(): Message {
        val ptr = CSide.messaging_messageaction_as_receive_message(
                _lock()._self
        )
        return MessageFromC(ptr, false)
    }

    override fun asSetStatus(): SetStatus {
        val ptr = CSide.messaging_messageaction_as_set_status(
                _lock()._self
        )
        return SetStatusFromC(ptr, false)
    }

    override fun getVariant(): MessageActionVariant {
        val ptr = CSide.messaging_messageaction_get_variant(
                _lock()._self
        )
        // Ordinal 1 maps to RECEIVEMESSAGE; any value outside 0..1 throws.
        return MessageActionVariant.values()[ptr]
    }

    /**
     * Already native-backed, so no subclass is built.
     */
    override fun _lock(): MessageActionFromC {
        return this
    }

    fun _retain(): Long {
        return CSide.messaging_messageaction_retain(_self)
    }

    /**
     * Releases the held pointer; the base's weak destructor is not called.
     */
    override fun finalize() {
        CSide.messaging_messageaction_destruct(_lock()._self)
    }


    /**
     * With retain true a new reference is taken; with false the pointer is adopted.
     */
    init {
        if (retain) {
            _self = CSide.messaging_messageaction_retain(ptr)
        } else {
            _self = ptr
        }}
}
