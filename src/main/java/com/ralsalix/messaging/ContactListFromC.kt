/*
 * Wraps a native contact list handle so it can be used as a ContactList. get, size and
 * stopObservation forward to the matching CSide functions, and get returns each contact as a
 * ContactFromC. The handle in _self is destroyed in finalize.
 */
package com.ralsalix.messaging

class ContactListFromC(ptr: Long, retain: Boolean) : ContactList() {
    var _self: Long = if (retain) CSide.messaging_contactlist_retain(ptr) else ptr

    fun _retain(): Long {
        return CSide.messaging_contactlist_retain(_self)
    }

    override fun finalize() {
        CSide.messaging_contactlist_destruct(_lock()._self)
    }

    override fun get(index: Long, observer: Observer): Contact {
        // The contact handle returned for the given index is adopted without an extra retain.
        return ContactFromC(CSide.messaging_contactlist_get(_lock()._self, index, observer._lock()._self), false)
    }

    override fun size(): Long {
        return CSide.messaging_contactlist_size(_lock()._self)
    }

    override fun stopObservation() {
        CSide.messaging_contactlist_stop_observation(_lock()._self)
    }

    override fun _lock(): ContactListFromC {
        return this
    }

    companion object
}
