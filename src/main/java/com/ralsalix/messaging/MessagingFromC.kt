/*
 * Wraps a native messaging object so that Kotlin code can call it through the Messaging API. Each
 * method passes this object's handle to the matching CSide function, together with its arguments
 * as handles, ordinals, or strings and lists converted by initString and initList. Returned
 * handles are wrapped in FromC classes. Because _lock() returns this, the subclass registration in
 * Messaging._lock() never runs for these wrappers.
 */
package com.ralsalix.messaging

class MessagingFromC(handle: Long, retain: Boolean) : Messaging() {

    /**
     * retain true adds a reference for this wrapper; false adopts the handle, as the wrappers
     * built in Messaging._lock() do.
     */
    var _self: Long = if (retain) CSide.messaging_messaging_retain(handle) else handle


    override fun finalize() {
       // Releases the one reference this wrapper owns.
       CSide.messaging_messaging_destruct(_lock()._self)
    }

    override fun _lock(): MessagingFromC {
        return this
    }

    override fun pendingMessage(observer: Observer): PendingMessage {
        // The returned handle is adopted with retain false, so the new wrapper owns the reference
        // the native call returned; the other methods that return a result follow the same rule.
        return PendingMessageFromC(CSide.messaging_messaging_pending_message(_lock()._self, observer._lock()._self), false)    }

    override fun encryptMessage(message: Message): Message {
        return MessageFromC(CSide.messaging_messaging_encrypt_message(_lock()._self, message._lock()._self), false)    }

    override fun onMessage(message: Message): MessageAction {
        return MessageActionFromC(CSide.messaging_messaging_on_message(_lock()._self, message._lock()._self),false)
    }

    override fun onMessageStatus(guid: Uuid, status: MessageStatus) {
        CSide.messaging_messaging_on_message_status(_lock()._self, guid._lock()._self, status.ordinal)
    }

    override fun syncProfile() {
        CSide.messaging_messaging_sync_profile(_lock()._self)
    }

    override fun contacts(filter: ContactFilter, observer: Observer): ContactList {
        return ContactListFromC(CSide.messaging_messaging_contacts(_lock()._self, filter.ordinal, observer._lock()._self), false)    }

    override fun contactForUid(uid: Uid, observer: Observer): Contact {
        return ContactFromC(CSide.messaging_messaging_contact_for_uid(_lock()._self, uid._lock()._self, observer._lock()._self), false)    }

    override fun addAlias(uid: Uid, alias: String) {
        CSide.messaging_messaging_add_alias(_lock()._self, uid._lock()._self, StringUtils.initString(alias))
    }

    override fun device(observer: Observer): Device {
        return DeviceFromC(CSide.messaging_messaging_device(_lock()._self, observer._lock()._self), false)    }

    override fun kvStorage(): KvStorage {
        return KvStorageFromC(CSide.messaging_messaging_kv_storage(_lock()._self), false)    }

    override fun setGateway(uids: List<Uid>) {
        CSide.messaging_messaging_set_gateway(_lock()._self, ListUidUtils.initList(uids))
    }

    override fun addContact(operation: Uuid, uid: Uid, knownAliases: List<String>) {
        CSide.messaging_messaging_add_contact(_lock()._self, operation._lock()._self, uid._lock()._self, ListStringUtils.initList(knownAliases))
    }

    override fun restartKeyExchange(operation: Uuid, uid: Uid, knownAliases: List<String>) {
        CSide.messaging_messaging_restart_key_exchange(_lock()._self, operation._lock()._self, uid._lock()._self, ListStringUtils.initList(knownAliases))
    }

    /**
     * Adds a reference and returns the raw handle for native code to own; the Messaging callbacks
     * use it so that a result outlives its wrapper.
     */
    open fun _retain(): Long {
        return CSide.messaging_messaging_retain(_self)
    }

    companion object

}
