/*
 * Base class for implementing the messaging interface in Kotlin so that native code can call into
 * it. When first needed, _lock() registers the object with the native side as a subclass built
 * from a table of static callback entry points. It keeps only a weak pointer to the resulting
 * native object and hands out strong MessagingFromC wrappers. Native calls arrive at the static
 * _impl functions, which recover the Kotlin object from its reference handle, wrap the incoming
 * handles, call the abstract method and return a retained handle to the result.
 */
package com.ralsalix.messaging

abstract class Messaging {

    /**
     * Weak pointer to the native object built for this instance; it is 0 until the first _lock(),
     * and it never keeps that native object alive by itself.
     */
    var _weakSelf: Long = 0

    open fun _lock(): MessagingFromC {
        // A nonzero result is a strong handle to the native object that is still alive; 0 means
        // none has been built yet or the previous one has been destroyed.
        val res: Long = CSide.messaging_messaging_weak_lock(_weakSelf)
        if (res == 0L) {
            // This reference handle keeps the Kotlin object reachable from native code; it arrives
            // as _self in every _impl callback and is released only by _vtable_destruct_impl.
            val retainedThis = CSide.ref(this)
            // The entry points come from the companion fields, which are filled when the class is
            // initialized and so before any instance can reach this call.
            val strong = CSide.messaging_messaging_subclass(retainedThis,
                                                            _vtable_destruct,
                                                            _vtable_contacts,
                                                            _vtable_contactForUid,
                                                            _vtable_addContact,
                                                            _vtable_restartKeyExchange,
                                                            _vtable_setGateway,
                                                            _vtable_pendingMessage,
                                                            _vtable_onMessageStatus,
                                                            _vtable_onMessage,
                                                            _vtable_encryptMessage,
                                                            _vtable_syncProfile,
                                                            _vtable_addAlias,
                                                            _vtable_kvStorage,
                                                            _vtable_device)
            // Only the weak pointer is stored and the strong handle goes to the returned wrapper,
            // so the native object can be destroyed after its strong references are gone, and a
            // later call then builds a new one.
            _weakSelf = CSide.messaging_messaging_weak_ptr(strong)
            return MessagingFromC(strong, false)
        } else {
            // The weak lock already returned a strong reference, so the wrapper adopts it without
            // retaining again.
            return MessagingFromC(res, false)
        }
    }

    /**
     * Releases only the weak pointer and leaves any strong handles to the native object untouched.
     */
    open fun finalize() {
        CSide.messaging_messaging_weak_destruct(_weakSelf)
    }

    abstract fun pendingMessage(observer: Observer): PendingMessage
    abstract fun encryptMessage(message: Message): Message
    abstract fun onMessage(message: Message): MessageAction
    abstract fun onMessageStatus(guid: Uuid, status: MessageStatus)
    abstract fun syncProfile()
    abstract fun contacts(filter: ContactFilter, observer: Observer): ContactList
    abstract fun contactForUid(uid: Uid, observer: Observer): Contact
    abstract fun addAlias(uid: Uid, alias: String)
    abstract fun device(observer: Observer): Device
    abstract fun kvStorage(): KvStorage
    abstract fun setGateway(uids: List<Uid>)
    abstract fun addContact(operation: Uuid, uid: Uid, knownAliases: List<String>)
    abstract fun restartKeyExchange(operation: Uuid, uid: Uid, knownAliases: List<String>)

    companion object {
        // Native callback entry points, one for each abstract method plus one for destruct, filled
        // once by the init block below and passed together to messaging_messaging_subclass.
        var _vtable_destruct: Long = 0L
        var _vtable_contacts: Long = 0L
        var _vtable_contactForUid: Long = 0L
        var _vtable_addContact: Long = 0L
        var _vtable_restartKeyExchange: Long = 0L
        var _vtable_setGateway: Long = 0L
        var _vtable_pendingMessage: Long = 0L
        var _vtable_onMessageStatus: Long = 0L
        var _vtable_onMessage: Long = 0L
        var _vtable_encryptMessage: Long = 0L
        var _vtable_syncProfile: Long = 0L
        var _vtable_addAlias: Long = 0L
        var _vtable_kvStorage: Long = 0L
        var _vtable_device: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(Messaging::class.java,
                                             "_vtable_destruct_impl",
                                             "(JJ)V")
            _vtable_contacts = CSide.prepare(Messaging::class.java,
                                             "_vtable_contacts_impl",
                                             "(JJIJ)J")
            _vtable_contactForUid = CSide.prepare(Messaging::class.java,
                                                  "_vtable_contactForUid_impl",
                                                  "(JJJJ)J")
            _vtable_addContact = CSide.prepare(Messaging::class.java,
                                               "_vtable_addContact_impl",
                                               "(JJJJJ)V")
            _vtable_restartKeyExchange = CSide.prepare(Messaging::class.java,
                                                       "_vtable_restartKeyExchange_impl",
                                                       "(JJJJJ)V")
            _vtable_setGateway = CSide.prepare(Messaging::class.java,
                                               "_vtable_setGateway_impl",
                                               "(JJJ)V")
            _vtable_pendingMessage = CSide.prepare(Messaging::class.java,
                                                   "_vtable_pendingMessage_impl",
                                                   "(JJJ)J")
            _vtable_onMessageStatus = CSide.prepare(Messaging::class.java,
                                                    "_vtable_onMessageStatus_impl",
                                                    "(JJJI)V")
            _vtable_onMessage = CSide.prepare(Messaging::class.java,
                                              "_vtable_onMessage_impl",
                                              "(JJJ)J")
            _vtable_encryptMessage = CSide.prepare(Messaging::class.java,
                                                   "_vtable_encryptMessage_impl",
                                                   "(JJJ)J")
            _vtable_syncProfile = CSide.prepare(Messaging::class.java,
                                                "_vtable_syncProfile_impl",
                                                "(JJ)V")
            _vtable_addAlias = CSide.prepare(Messaging::class.java,
                                             "_vtable_addAlias_impl",
                                             "(JJJJ)V")
            _vtable_kvStorage = CSide.prepare(Messaging::class.java,
                                              "_vtable_kvStorage_impl",
                                              "(JJ)J")
            _vtable_device = CSide.prepare(Messaging::class.java,
                                          "_vtable_device_impl",
                                          "(JJJ)J")
        }

        // Incoming handles are wrapped with retain true so each wrapper holds its own reference.
        // The result is locked to a native handle and retained once more, so the handle returned
        // to native code survives the finalization of that temporary wrapper.
        @JvmStatic fun _vtable_pendingMessage_impl(_self: Long, extra: Long, observer: Long): Long {
            return (CSide.getref(_self) as Messaging).pendingMessage(ObserverFromC(observer, true))._lock()._retain()
        }

        @JvmStatic fun _vtable_contactForUid_impl(_self: Long, extra: Long, uid: Long, observer: Long): Long {
            return (CSide.getref(_self) as Messaging).contactForUid(UidFromC(uid, true), ObserverFromC(observer, true))._lock()._retain()
        }

        // Runs when the native object is destroyed; dropping the reference taken in _lock() lets
        // the Kotlin object be collected.
        @JvmStatic fun _vtable_destruct_impl(_self: Long, extra: Long) {
            CSide.unref(_self)
        }

        @JvmStatic fun _vtable_encryptMessage_impl(_self: Long, extra: Long, message: Long): Long {
            return (CSide.getref(_self) as Messaging).encryptMessage(MessageFromC(message, true))._lock()._retain()
        }

        @JvmStatic fun _vtable_onMessage_impl(_self: Long, extra: Long, message: Long): Long {
            return (CSide.getref(_self) as Messaging).onMessage(MessageFromC(message, true))._lock()._retain()
        }

        // The int status indexes MessageStatus by declaration order, for example 2 gives
        // DELIVERED; a value outside 0..7 throws ArrayIndexOutOfBoundsException before
        // onMessageStatus runs.
        @JvmStatic fun _vtable_onMessageStatus_impl(_self: Long, extra: Long, guid: Long, status: Int) {
            (CSide.getref(_self) as Messaging).onMessageStatus(UuidFromC(guid, true), MessageStatus.values()[status])
        }

        @JvmStatic fun _vtable_syncProfile_impl(_self: Long, extra: Long) {
            (CSide.getref(_self) as Messaging).syncProfile()
        }

        @JvmStatic fun _vtable_contacts_impl(_self: Long, extra: Long, filter: Int, observer: Long): Long {
            return (CSide.getref(_self) as Messaging).contacts(ContactFilter.values()[filter], ObserverFromC(observer, true))._lock()._retain()
        }

        // The alias arrives as a native string handle and is turned into a Kotlin String by
        // StringUtils.c_str before the call.
        @JvmStatic fun _vtable_addAlias_impl(_self: Long, extra: Long, uid: Long, alias: Long) {
            (CSide.getref(_self) as Messaging).addAlias(UidFromC(uid, true), StringUtils.c_str(alias, false))
        }


        @JvmStatic fun _vtable_device_impl(_self: Long, extra: Long, observer: Long): Long {
            return (CSide.getref(_self) as Messaging).device(ObserverFromC(observer, true))._lock()._retain()
        }

        @JvmStatic fun _vtable_kvStorage_impl(_self: Long, extra: Long): Long {
            return (CSide.getref(_self) as Messaging).kvStorage()._lock()._retain()
        }

        // ListUidUtils.at converts the native list into a Kotlin List<Uid> before setGateway
        // receives it.
        @JvmStatic fun _vtable_setGateway_impl(_self: Long, extra: Long, gateway: Long) {
            (CSide.getref(_self) as Messaging).setGateway(ListUidUtils.at(gateway, false))
        }

        // operation and uid are wrapped with retain true, and the alias list is converted by
        // ListStringUtils.at; restartKeyExchange below takes the same arguments with the same
        // conversions.
        @JvmStatic fun _vtable_addContact_impl(_self: Long, extra: Long, operation: Long, uid: Long, known_aliases: Long) {
            (CSide.getref(_self) as Messaging).addContact(UuidFromC(operation, true), UidFromC(uid, true), ListStringUtils.at(known_aliases, false))
        }

        @JvmStatic fun _vtable_restartKeyExchange_impl(_self: Long, extra: Long, operation: Long, uid: Long, known_aliases: Long) {
           (CSide.getref(_self) as Messaging).restartKeyExchange(UuidFromC(operation, true), UidFromC(uid, true), ListStringUtils.at(known_aliases, false))
        }
    }
}
