/*
 * A key that may come from native code or be implemented in Kotlin. _lock reuses a live weak
 * pointer or creates a native subclass wired to three getters plus destruct, and the companion
 * prepares those callback entries when the class initializes. Strings and byte arrays going back
 * to native are converted with StringUtils.initString and BinaryUtils.initBinary and returned as
 * long handles.
 */
package com.ralsalix.backup

abstract class Key
{
    var _weakSelf:Long = 0;

    open fun _lock():KeyFromC
    {
        // A nonzero result means the native subclass still exists, so it can be wrapped again
        // without registering this object a second time.
        var weakLock = CSide.backup_key_weak_lock(_weakSelf)
        if (weakLock != 0L) return KeyFromC(weakLock, false)
        val subclass = CSide.backup_key_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getCoreVersion,
                _vtable_getCoreIdentifier,
                _vtable_getData
        );
        _weakSelf = CSide.backup_key_weak_ptr(subclass)
        return KeyFromC(subclass, false)
    }

    open fun finalize()
    {
        // Releases only the weak pointer; if _lock never ran, this passes 0.
        CSide.backup_key_weak_destruct(_weakSelf)
    }

    abstract fun getCoreVersion():String
    abstract fun getCoreIdentifier():String
    abstract fun getData():ByteArray

    companion object
    {
        var _vtable_destruct:Long = 0;
        var _vtable_getCoreVersion:Long = 0;
        var _vtable_getCoreIdentifier:Long = 0;
        var _vtable_getData:Long = 0;

        // The native side calls these static callbacks by name for Kotlin subclasses
        init
        {
            _vtable_destruct = CSide.prepare(Key::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getCoreVersion = CSide.prepare(Key::class.java, "_vtable_getCoreVersion_impl", "(JJ)J")
            _vtable_getCoreIdentifier = CSide.prepare(Key::class.java, "_vtable_getCoreIdentifier_impl", "(JJ)J")
            _vtable_getData = CSide.prepare(Key::class.java, "_vtable_getData_impl", "(JJ)J")
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_destruct_impl(self:Long, error:Long)
        {
            // This is the native destruct entry. It drops the reference handle that CSide.ref
            // created in _lock.
            CSide.unref(self)
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getCoreVersion_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as Key).getCoreVersion())
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getCoreIdentifier_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as Key).getCoreIdentifier())
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getData_impl(self:Long, error:Long):Long
        {
            return BinaryUtils.initBinary((CSide.getref(self) as Key).getData())
        }
    }
}
