/*
 * Lets a Kotlin subclass supply a native message notification. _lock registers the object and
 * creates a native subclass whose vtable slots point at the companion's static callbacks. When
 * native code asks for the guid or message id, the matching _impl method finds the Kotlin object
 * from thizPtr, calls the abstract getter and returns the result as a native string handle. The
 * destruct callback releases the reference, and the weak pointer lets _lock reuse a live native
 * object.
 */
package com.ralsalix.vphone

abstract class MessageNotification {

    companion object {

        var _vtable_destruct: Long =
            CSide.prepare(MessageNotification::class.java, "_vtable_destruct_impl", "(JJ)V")

        @JvmStatic
        fun _vtable_destruct_impl(thizPtr: Long, selfPtr: Long) {

            // Drops the reference that CSide.ref(this) created in _lock.
            CSide.unref(thizPtr)
        }

        /**
         * The signature (JJ)J takes the two pointers and returns a Long, which is the native
         * string handle built from getGuid.
         */
        var _vtable_getGuid: Long =
            CSide.prepare(MessageNotification::class.java, "_vtable_getGuid_impl", "(JJ)J")

        @JvmStatic
        fun _vtable_getGuid_impl(thizPtr: Long, selfPtr: Long): Long {

            val this_ = CSide.getref(thizPtr) as MessageNotification

            val method_ret = this_.getGuid()

            // The Kotlin String becomes a native string handle, and that handle is what the native
            // caller receives.
            val ret = StringUtils.initString(method_ret)

            return ret;

        }

        var _vtable_getMessageId: Long =
            CSide.prepare(MessageNotification::class.java, "_vtable_getMessageId_impl", "(JJ)J")

        @JvmStatic
        fun _vtable_getMessageId_impl(thizPtr: Long, selfPtr: Long): Long {

            val this_ = CSide.getref(thizPtr) as MessageNotification

            val method_ret = this_.getMessageId()

            val ret = StringUtils.initString(method_ret)

            return ret;

        }
    }

    /**
     * Weak pointer to the native subclass. It stays 0 until _lock first creates one.
     */
    var _weakSelf: Long = 0L

    // Reuses the native object while the weak pointer is alive, otherwise creates a new native subclass
    open fun _lock(): MessageNotificationFromC {

        var strongSelf = CSide.vphone_messagenotification_weak_lock(_weakSelf)

        // Zero means no native object is alive, so a new subclass is created and its weak pointer
        // replaces the old one.
        if(strongSelf == 0L) {

            val selfPtr = CSide.vphone_messagenotification_subclass(CSide.ref(this), _vtable_destruct, _vtable_getGuid,

                    _vtable_getMessageId)

            _weakSelf = CSide.vphone_messagenotification_weak_ptr(selfPtr)

            return MessageNotificationFromC(selfPtr, false)
        }

        return MessageNotificationFromC(strongSelf, false)
    }

    /**
     * Frees the weak pointer handle when the Kotlin object is collected.
     */
    open fun finalize() {

        CSide.vphone_messagenotification_weak_destruct(this._weakSelf)
    }

    /**
     * Implementations provide the value that native code receives through _vtable_getGuid_impl.
     * _vtable_getMessageId_impl reads getMessageId in the same way.
     */
    abstract fun getGuid(): String

    abstract fun getMessageId(): String
}
