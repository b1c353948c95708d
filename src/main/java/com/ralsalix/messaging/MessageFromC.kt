/*
 * Wraps a native message handle and exposes its fields as Kotlin properties whose getters and
 * setters call straight into CSide on that handle, so no field value is cached on the Kotlin side.
 * Uid and Uuid values come back as new FromC wrappers around the returned handles. Objects passed
 * to setters are handed over as the handles from their own _lock().
 */
package com.ralsalix.messaging

class MessageFromC(handle: Long, retain: Boolean) : Message() {

    /**
     * With retain true the wrapper takes its own reference, so it can outlive the caller's
     * reference; with false it adopts the passed handle, which finalize later releases.
     */
    var _self: Long = if (retain) CSide.messaging_message_retain(handle) else handle


    override fun finalize() {
        CSide.messaging_message_destruct(_lock()._self)
    }
    override fun _lock(): MessageFromC {
        return this
    }

    override var body: String get() {
        return StringUtils.c_str(CSide.messaging_message_get_body(_lock()._self), true)
    }

    set(body) {
        CSide.messaging_message_set_body(_lock()._self, StringUtils.initString(body))
    }

    override var from: Uid get() {
        return UidFromC(CSide.messaging_message_get_from(_lock()._self), false)
    }

    set(from) {
        CSide.messaging_message_set_from(_lock()._self, from._lock()._self)
    }

    override var guid: Uuid get() {
        return UuidFromC(CSide.messaging_message_get_guid(_lock()._self), false)
    }

    set(guid) {
        CSide.messaging_message_set_guid(_lock()._self, guid._lock()._self)
    }

    override var id: Uuid get() {
        return UuidFromC(CSide.messaging_message_get_id(_lock()._self), false)
    }

    set(id) {
       CSide.messaging_message_set_id(_lock()._self, id._lock()._self)
    }

    override var mimeType: MimeType get() {
        // The native int indexes MimeType by declaration order, for example 3 gives TEXTPLAIN, and
        // the setter sends ordinal back, so both sides must keep the same order; a value outside
        // 0..10 throws ArrayIndexOutOfBoundsException.
        return MimeType.values()[CSide.messaging_message_get_mime_type(_lock()._self)]
    }

    set(mimeType) {
        CSide.messaging_message_set_mime_type(_lock()._self, mimeType.ordinal)
    }

    override var to: Uid get() {
        return UidFromC(CSide.messaging_message_get_to(_lock()._self), false)
    }

    set(to) {
        CSide.messaging_message_set_to(_lock()._self, to._lock()._self)
    }

    open fun _retain(): Long {
        return CSide.messaging_message_retain(_self)
    }

    companion object

}
