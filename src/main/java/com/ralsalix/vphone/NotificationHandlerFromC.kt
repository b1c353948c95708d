/*
 * Wraps a native notification handler reference and turns each of its four callback-style native
 * calls into a suspending Kotlin call. Each handler method creates a CompletableDeferred, passes a
 * handle to it along with a prepared static callback, and suspends until native code invokes that
 * callback. The matching _impl function in the companion looks up the handle. It completes the
 * deferred normally when the error pointer is zero, or exceptionally with the error text
 * otherwise, and then releases the handle.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

/**
 * With retain true the constructor takes an extra native reference to ptr; with retain false it
 * adopts the reference the caller passed. In both cases finalize releases exactly one reference.
 */
class NotificationHandlerFromC(ptr: Long, retain: Boolean): NotificationHandler(null) {
    var _self: Long = 0;
    init {
        _self = if (retain) CSide.vphone_notificationhandler_retain(ptr) else ptr
    }
    /**
     * Returns a fresh retained reference for a caller that will own and release it, leaving _self
     * untouched.
     */
    fun _retain(): Long {
        return CSide.vphone_notificationhandler_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_notificationhandler_destruct(_lock()._self)
    }
    /**
     * The deferred must stay reachable while native code runs, so CSide.ref holds it under a
     * handle that only the completion callback unrefs.
     */
    override suspend fun handleDeviceNotification(notification: DeviceNotification) {
        val deferred: CompletableDeferred<Unit> = CompletableDeferred()
        // The enum is sent as its ordinal, so the native side depends on the declaration order of
        // DeviceNotification; reordering its constants changes what is delivered.
        CSide.vphone_notificationhandler_handle_device_notification(_lock()._self, notification.ordinal, CSide.ref(deferred), handleDeviceNotification_async_cb)
        deferred.await()
    }
    override suspend fun handleEnforcedFeatures(notification: EnforcedFeaturesNotification) {
        val deferred: CompletableDeferred<Unit> = CompletableDeferred()
        // The notification is passed as its locked native pointer, the same way as for message and
        // message status below.
        CSide.vphone_notificationhandler_handle_enforced_features(_lock()._self, notification._lock()._self, CSide.ref(deferred), handleEnforcedFeatures_async_cb)
        deferred.await()
    }
    override suspend fun handleMessage(notification: MessageNotification) {
        val deferred: CompletableDeferred<Unit> = CompletableDeferred()
        CSide.vphone_notificationhandler_handle_message(_lock()._self, notification._lock()._self, CSide.ref(deferred), handleMessage_async_cb)
        deferred.await()
    }
    override suspend fun handleMessageStatus(notification: MessageStatusNotification) {
        val deferred: CompletableDeferred<Unit> = CompletableDeferred()
        CSide.vphone_notificationhandler_handle_message_status(_lock()._self, notification._lock()._self, CSide.ref(deferred), handleMessageStatus_async_cb)
        deferred.await()
    }
    override fun _lock(): NotificationHandlerFromC {
        return this
    }
    companion object {
        /**
         * The companion init fills these callback pointers once, and it runs before any handler
         * method can read them.
         */
        var handleDeviceNotification_async_cb: Long
        var handleEnforcedFeatures_async_cb: Long
        var handleMessage_async_cb: Long
        var handleMessageStatus_async_cb: Long
        init {
            // Register the static completion callbacks with the native side by name and JNI signature
            handleDeviceNotification_async_cb = CSide.prepare(NotificationHandlerFromC::class.java, "handleDeviceNotification_async_cb_impl", "(JJ)V")
            handleEnforcedFeatures_async_cb = CSide.prepare(NotificationHandlerFromC::class.java, "handleEnforcedFeatures_async_cb_impl", "(JJ)V")
            handleMessage_async_cb = CSide.prepare(NotificationHandlerFromC::class.java, "handleMessage_async_cb_impl", "(JJ)V")
            handleMessageStatus_async_cb = CSide.prepare(NotificationHandlerFromC::class.java, "handleMessageStatus_async_cb_impl", "(JJ)V")
        }
        /**
         * The name and the (JJ)V signature given to CSide.prepare must match this function, with
         * two Long parameters and no result, or the lookup cannot find it.
         */
        @JvmStatic
        fun handleDeviceNotification_async_cb_impl(deferredRef: Long, errorPtr: Long) {
            try {
                if (errorPtr == 0L) {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).complete(Unit)
                } else {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).completeExceptionally(java.lang.Exception(StringUtils.c_str(errorPtr, false)))
                }
            } finally {
                // Unref sits in finally so the handle is released even when the cast or the
                // completion throws.
                CSide.unref(deferredRef)
            }
        }
        @JvmStatic
        fun handleEnforcedFeatures_async_cb_impl(deferredRef: Long, errorPtr: Long) {
            try {
                if (errorPtr == 0L) {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).complete(Unit)
                } else {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).completeExceptionally(java.lang.Exception(StringUtils.c_str(errorPtr, false)))
                }
            } finally {
                CSide.unref(deferredRef)
            }
        }
        @JvmStatic
        fun handleMessage_async_cb_impl(deferredRef: Long, errorPtr: Long) {
            try {
                if (errorPtr == 0L) {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).complete(Unit)
                } else {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).completeExceptionally(java.lang.Exception(StringUtils.c_str(errorPtr, false)))
                }
            } finally {
                CSide.unref(deferredRef)
            }
        }
        @JvmStatic
        fun handleMessageStatus_async_cb_impl(deferredRef: Long, errorPtr: Long) {
            try {
                if (errorPtr == 0L) {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).complete(Unit)
                } else {
                    (CSide.getref(deferredRef) as CompletableDeferred<Unit>).completeExceptionally(java.lang.Exception(StringUtils.c_str(errorPtr, false)))
                }
            } finally {
                CSide.unref(deferredRef)
            }
        }
    }
}
