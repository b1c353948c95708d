/*
 * Lets a Kotlin subclass answer backup calls. When the class loads, the companion prepares
 * destruct and next callbacks and keeps their handles. _lock reuses the handle reachable through
 * _weakSelf or, finding none, registers this object with both callbacks. _vtable_next_impl later
 * finds the object from its handle, calls next and returns a retained handle to the item.
 */
package com.ralsalix.backup

/**
 * Base for backups; a Kotlin subclass is exposed to native code through the callbacks registered
 * below.
 */
abstract class CsgBackup() {
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct = 0L
        init {
            // (JJ)V is a JNI descriptor: two Long parameters and no result.
            _vtable_destruct = CSide.prepare(CsgBackup::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, other: Long) {
            CSide.unref(ptr);
        }
        var _vtable_next = 0L
        init {
            _vtable_next = CSide.prepare(CsgBackup::class.java, "_vtable_next_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_next_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackup
            val _res = self.next();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
    }
    abstract fun next(): CsgBackupItem
    open fun _lock(): CsgBackupFromC {
        var weakLock = CSide.backup_csgbackup_weak_lock(this._weakSelf)
        if(weakLock == 0L) {
            weakLock = CSide.backup_csgbackup_subclass(CSide.ref(this), _vtable_destruct, _vtable_next)
            this._weakSelf = CSide.backup_csgbackup_weak_ptr(weakLock)
        }
        return CsgBackupFromC(weakLock, false)
    }
    open fun finalize() {
        CSide.backup_csgbackup_weak_destruct(this._weakSelf);
    }
}
