/*
 * Lets Kotlin supply or read parsed SIP messages across the native boundary. As in SipCore, _lock
 * upgrades the weak pointer or registers this object with five callbacks through
 * vphone_sipmessage_subclass. Enums cross as ordinals: the type callback returns a SipMessageType
 * ordinal and the header callback indexes SipHeader.values(), so both declaration orders must
 * match the native numbering. Header lookups return string lists converted by
 * ListStringUtils.initList.
 */
package com.ralsalix.vphone

abstract class SipMessage {

    var _weakSelf = 0L

    open fun _lock(): SipMessageFromC {
        val ret = CSide.vphone_sipmessage_weak_lock(_weakSelf)
        if (ret == 0L) {
            val ret2 = CSide.vphone_sipmessage_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getType,
                _vtable_getError,
                _vtable_getHeaderValue,
                _vtable_getOtherHeaderValue
            )
            _weakSelf = CSide.vphone_sipmessage_weak_ptr(ret2)
            return SipMessageFromC(ret2, false)
        } else {
            return SipMessageFromC(ret, false)
        }
    }

    companion object {
        var _vtable_destruct = 0L
        var _vtable_getType = 0L
        var _vtable_getError = 0L
        var _vtable_getHeaderValue = 0L
        var _vtable_getOtherHeaderValue = 0L

        init {
            _vtable_destruct = CSide.prepare(SipMessage::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getType = CSide.prepare(SipMessage::class.java, "_vtable_getType_impl", "(JJ)I")
            _vtable_getError = CSide.prepare(SipMessage::class.java, "_vtable_getError_impl", "(JJ)J")
            _vtable_getHeaderValue = CSide.prepare(SipMessage::class.java, "_vtable_getHeaderValue_impl", "(JJI)J")
            _vtable_getOtherHeaderValue = CSide.prepare(SipMessage::class.java, "_vtable_getOtherHeaderValue_impl", "(JJJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(_self: Long, _data: Long) {
            CSide.unref(_self)
        }

        @JvmStatic
        fun _vtable_getType_impl(_self: Long, _data: Long): Int {

            val _primSelf = CSide.getref(_self) as SipMessage
            val _return = _primSelf.getType()

            return _return.ordinal
        }

        @JvmStatic
        fun _vtable_getError_impl(_self: Long, _data: Long): Long {

            val _primSelf = CSide.getref(_self) as SipMessage
            val _return = _primSelf.getError()

            return StringUtils.initString(_return)
        }

        @JvmStatic
        fun _vtable_getHeaderValue_impl(_self: Long, _data: Long, _header: Int): Long {
            // An index outside SipHeader.values() throws ArrayIndexOutOfBoundsException inside
            // this native callback.
            val header = SipHeader.values()[_header]
            val _primSelf = CSide.getref(_self) as SipMessage
            val _return = _primSelf.getHeaderValue(header)

            return ListStringUtils.initList(_return)
        }

        /**
         * Looks a header up by its name string rather than by SipHeader ordinal.
         */
        @JvmStatic
        fun _vtable_getOtherHeaderValue_impl(_self: Long, _data: Long, _header: Long): Long {
            val header = StringUtils.c_str(_header, false)
            val _primSelf = CSide.getref(_self) as SipMessage
            val _return = _primSelf.getOtherHeaderValue(header)

            return ListStringUtils.initList(_return)
        }
    }

    abstract fun getType(): SipMessageType

    abstract fun getError(): String

    abstract fun getHeaderValue(header: SipHeader): List<String>

    abstract fun getOtherHeaderValue(header: String): List<String>

    /**
     * Frees only the weak pointer, as in ServerCredentials.
     */
    protected open fun finalize() {
        CSide.vphone_sipmessage_weak_destruct(_weakSelf)
    }
}
