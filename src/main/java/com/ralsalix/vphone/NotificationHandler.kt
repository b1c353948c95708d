/*
 * Connects a native notification handler to Kotlin subclasses. `_lock` creates a native subclass
 * object on first use, on the handler's queue. It passes that object a JVM reference to `this` and
 * four callback entries prepared in the companion, then keeps only a weak pointer to it. Native
 * code calls the static `*_impl` functions, which recover the handler from that reference, wrap
 * the argument and run the matching abstract suspend method in a `GlobalScope` coroutine. Each
 * callback reports back once through `cb` with `cbData`: 0 on success, or a string holding the
 * exception text.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class NotificationHandler(queue: AsyncQueue?) {
    var _queue: AsyncQueue? = queue
    /**
     * Native weak pointer, 0 until the first `_lock`; a weak lock result of 0 means no live native
     * object, so a new one is built.
     */
    var _weakSelf: Long = 0

    open fun _lock(): NotificationHandlerFromC {
        val weakSelf = _weakSelf;
        val lockedSelf = CSide.vphone_notificationhandler_weak_lock(weakSelf)
        if (lockedSelf == 0L) {
            // `_queue` must be non-null here or `!!` throws; the reference from `CSide.ref(this)`
            // is released by `_vtable_destruct_impl`.
            val _vtable = CSide.vphone_notificationhandler_subclass(
                _queue!!._lock()._self,
                CSide.ref(this),
                _vtable_destruct,
                _vtable_handleMessage,
                _vtable_handleEnforcedFeatures,
                _vtable_handleMessageStatus,
                _vtable_handleDeviceNotification
            );
            // Only the weak pointer is stored, so the next `_lock` re-locks it and builds a fresh
            // subclass if the native object has been destroyed in between.
            _weakSelf = CSide.vphone_notificationhandler_weak_ptr(_vtable)
            return NotificationHandlerFromC(_vtable, false)
        } else {
            return NotificationHandlerFromC(lockedSelf, false)
        }
    }

    open fun finalize() {
        // Release the native weak pointer
        CSide.vphone_notificationhandler_weak_destruct(_weakSelf)
    }

    companion object {
        /**
         * The strings are JNI method descriptors: `(JJ)V` takes two longs and returns void, and
         * `(JJIJJ)V` takes an int as its third argument.
         */
        var _vtable_destruct = CSide.prepare(
            NotificationHandler::class.java, "_vtable_destruct_impl", "(JJ)V"
        )
        var _vtable_handleMessage = CSide.prepare(
            NotificationHandler::class.java, "_vtable_handleMessage_impl", "(JJJJJ)V"
        )
        var _vtable_handleEnforcedFeatures = CSide.prepare(
            NotificationHandler::class.java, "_vtable_handleEnforcedFeatures_impl", "(JJJJJ)V"
        )
        var _vtable_handleMessageStatus = CSide.prepare(
            NotificationHandler::class.java, "_vtable_handleMessageStatus_impl", "(JJJJJ)V"
        )
        var _vtable_handleDeviceNotification = CSide.prepare(
            NotificationHandler::class.java, "_vtable_handleDeviceNotification_impl", "(JJIJJ)V"
        )

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, unused1: Long) {
            // Drops the reference taken with `CSide.ref(this)` in `_lock`, so the handler can
            // become unreachable.
            CSide.unref(self)
        }

        @JvmStatic
        fun _vtable_handleMessage_impl(
            _self: Long,
            unused1: Long,
            message: Long,
            cbData: Long,
            cb: Long
        ) {
            val self = CSide.getref(_self) as NotificationHandler
            val msg = MessageNotificationFromC(message, true)
            // The native call returns before the handler runs; completion arrives later through
            // `cb`. Only `Exception` is caught and turned into a message.
            GlobalScope.launch {
                try {
                    self.handleMessage(msg)
                    // Passing 0 as the string argument is the success signal.
                    CSide.call_void_any_string(cb, cbData, 0)
                } catch (e: Exception) {
                    CSide.call_void_any_string(cb, cbData, StringUtils.initString(e.toString()))
                }
            }
        }

        @JvmStatic
        fun _vtable_handleEnforcedFeatures_impl(
            _self: Long,
            unused1: Long,
            features_: Long,
            cbData: Long,
            cb: Long
        ) {
            val self = CSide.getref(_self) as NotificationHandler
            val features = EnforcedFeaturesNotificationFromC(features_, true)
            GlobalScope.launch {
                try {
                    self.handleEnforcedFeatures(features)
                    CSide.call_void_any_string(cb, cbData, 0)
                } catch (e: Exception) {
                    CSide.call_void_any_string(cb, cbData, StringUtils.initString(e.toString()))
                }
            }
        }

        @JvmStatic
        fun _vtable_handleMessageStatus_impl(
            _self: Long,
            unused1: Long,
            status_: Long,
            cbData: Long,
            cb: Long
        ) {
            val self = CSide.getref(_self) as NotificationHandler
            val status = MessageStatusNotificationFromC(status_, true)
            GlobalScope.launch {
                try {
                    self.handleMessageStatus(status)
                    CSide.call_void_any_string(cb, cbData, 0)
                } catch (e: Exception) {
                    CSide.call_void_any_string(cb, cbData, StringUtils.initString(e.toString()))
                }
            }
        }

        @JvmStatic
        fun _vtable_handleDeviceNotification_impl(
            _self: Long,
            unused1: Long,
            type: Int,
            cbData: Long,
            cb: Long
        ) {
            val self = CSide.getref(_self) as NotificationHandler
            // `type` is an ordinal into `DeviceNotification.values()`, so 0 selects the first
            // declared constant; it must lie in range, because an out-of-range value throws here,
            // before any coroutine starts.
            val devNotification = DeviceNotification.values()[type]
            GlobalScope.launch {
                try {
                    self.handleDeviceNotification(devNotification)
                    CSide.call_void_any_string(cb, cbData, 0)
                } catch (e: Exception) {
                    CSide.call_void_any_string(cb, cbData, StringUtils.initString(e.toString()))
                }
            }
        }
    }

    /**
     * Subclasses implement these four suspend methods; whatever `Exception` one throws is reported
     * to the native caller as the text of `e.toString()`.
     */
    abstract suspend fun handleMessage(msgNotification: MessageNotification)
    abstract suspend fun handleEnforcedFeatures(featuresNotification: EnforcedFeaturesNotification)
    abstract suspend fun handleMessageStatus(statusNotification: MessageStatusNotification)
    abstract suspend fun handleDeviceNotification(deviceNotification: DeviceNotification)
}
