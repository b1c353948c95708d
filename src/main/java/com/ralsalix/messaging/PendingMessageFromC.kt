/*
 * Wraps a native pending message pointer. get returns a MessageFromC that adopts the native result
 * without retaining it, stopObservation is forwarded directly, and finalize hands the pointer to
 * the native destructor.
 */
package com.ralsalix.messaging

public class PendingMessageFromC internal constructor (ptr: Long, retain: Boolean) : PendingMessage() {
    public var _self: Long = if (retain) CSide.messaging_pendingmessage_retain(ptr) else ptr
    public fun _retain(): Long = CSide.messaging_pendingmessage_retain(_self)
    public override fun finalize() { CSide.messaging_pendingmessage_destruct(_lock()._self) }
    public override fun get(): Message = MessageFromC(CSide.messaging_pendingmessage_get(_lock()._self), false)
    public override fun stopObservation(): Unit = CSide.messaging_pendingmessage_stop_observation(_lock()._self)
    public override fun _lock(): PendingMessageFromC = this
    companion object {
    }
}
