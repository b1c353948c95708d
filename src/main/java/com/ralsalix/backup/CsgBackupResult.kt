/*
 * Lets a backup result be implemented either natively or in Kotlin. _lock hands native code a
 * handle: it first tries to revive a cached weak pointer, and otherwise registers this object with
 * four static callback entries so that native calls reach the abstract methods. The companion's
 * init resolves those entries once, before any _lock can pass them on.
 */
package com.ralsalix.backup

abstract class CsgBackupResult
{
    // Weak native pointer to the subclass built for this object; it is 0 until the first _lock.
    var _weakSelf:Long = 0;

    open fun _lock():CsgBackupResultFromC
    {
        var weakLock = CSide.backup_csgbackupresult_weak_lock(_weakSelf)
        if (weakLock != 0L) return CsgBackupResultFromC(weakLock, false)
        // The weak pointer is gone or was never set, so build a native subclass whose callbacks
        // receive the CSide.ref handle of this object as self.
        val subclass = CSide.backup_csgbackupresult_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getVariant,
                _vtable_validIntoValue,
                _vtable_errorGetMessage
        );
        _weakSelf = CSide.backup_csgbackupresult_weak_ptr(subclass)
        return CsgBackupResultFromC(subclass, false)
    }

    open fun finalize()
    {
        CSide.backup_csgbackupresult_weak_destruct(_weakSelf)
    }

    abstract fun getVariant():ResultVariant
    abstract fun validIntoValue():CsgBackup
    abstract fun errorGetMessage():String

    companion object
    {
        var _vtable_destruct:Long = 0;
        var _vtable_getVariant:Long = 0;
        var _vtable_validIntoValue:Long = 0;
        var _vtable_errorGetMessage:Long = 0;

        // The native side calls these static callbacks by name for Kotlin subclasses
        init
        {
            _vtable_destruct = CSide.prepare(CsgBackupResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getVariant = CSide.prepare(CsgBackupResult::class.java, "_vtable_getVariant_impl", "(JJ)I")
            _vtable_validIntoValue = CSide.prepare(CsgBackupResult::class.java, "_vtable_validIntoValue_impl", "(JJ)J")
            _vtable_errorGetMessage = CSide.prepare(CsgBackupResult::class.java, "_vtable_errorGetMessage_impl", "(JJ)J")
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_destruct_impl(self:Long, error:Long)
        {
            CSide.unref(self)
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getVariant_impl(self:Long, error:Long):Int
        {
            return (CSide.getref(self) as CsgBackupResult).getVariant().ordinal
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_validIntoValue_impl(self:Long, error:Long):Long
        {
            val result = (CSide.getref(self) as CsgBackupResult).validIntoValue()
            // _lock returns a wrapper that destructs its own reference when finalized, so the
            // native caller is given an extra retained reference.
            return result._lock()._retain()
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_errorGetMessage_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as CsgBackupResult).errorGetMessage())
        }
    }
}
