package com.ralsalix.messaging

/**
 * Wraps a native message handle; every accessor forwards to the native object through the handle
 * in _self.
 */
class MessageFromC(handle: Long, retain: Boolean) : Message() {

    /**
     * With retain true this wrapper takes its own reference; with false it adopts one the caller
     * already holds. Either way finalize releases exactly one.
     */
    var _self: Long = if (retain) CSide.messaging_message_retain(handle) else handle


    override fun finalize() {
        CSide.messaging_message_destruct(_lock()._self)
    }
    /**
     * Returns itself, so calls on a native-backed message never create a second wrapper.
     */
    override fun _lock(): MessageFromC {
        return this
    }

    override fun getBody(): String {
        return StringUtils.c_str(CSide.messaging_message_get_body(_lock()._self), true)
    }

    override fun setBody(body: String) {
        CSide.messaging_message_set_body(_lock()._self, StringUtils.initString(body))
    }

    override fun getFrom(): Uid {
        return UidFromC(CSide.messaging_message_get_from(_lock()._self), false)
    }

    override fun setFrom(from: Uid) {
        CSide.messaging_message_set_from(_lock()._self, from._lock()._self)
    }

    override fun getGuid(): Uuid {
        return UuidFromC(CSide.messaging_message_get_guid(_lock()._self), false)
    }

    override fun setGuid(guid: Uuid) {
        CSide.messaging_message_set_guid(_lock()._self, guid._lock()._self)
    }

    override fun getId(): Uuid {
        return UuidFromC(CSide.messaging_message_get_id(_lock()._self), false)
    }

    override fun setId(id: Uuid) {
       CSide.messaging_message_set_id(_lock()._self, id._lock()._self)
    }

    override fun getMimeType(): MimeType {
        // The native value indexes MimeType.values(), so the enum order must match the native
        // numbering. An out-of-range value throws.
        return MimeType.values()[CSide.messaging_message_get_mime_type(_lock()._self)]
    }

    override fun setMimeType(mimeType: MimeType) {
        CSide.messaging_message_set_mime_type(_lock()._self, mimeType.ordinal)
    }

    override fun getTo(): Uid {
        return UidFromC(CSide.messaging_message_get_to(_lock()._self), false)
    }

    override fun setTo(to: Uid) {
        CSide.messaging_message_set_to(_lock()._self, to._lock()._self)
    }

    /**
     * Hands out an extra reference that the receiver owns and must release.
     */
    open fun _retain(): Long {
        return CSide.messaging_message_retain(_self)
    }

    companion object

}
