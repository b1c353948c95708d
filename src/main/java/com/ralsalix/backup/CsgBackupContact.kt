/*
 * Lets a Kotlin contact answer native calls through three callbacks prepared when the class loads:
 * destruct, getType and intoNext. The getType and intoNext callbacks each find the object from the
 * Long they receive and call the abstract method. _lock reuses the handle reachable through
 * _weakSelf or registers this object with all three callback handles.
 */
package com.ralsalix.backup

/**
 * Base for backup contacts; a Kotlin subclass is exposed to native code through the callbacks
 * registered below.
 */
abstract class CsgBackupContact() {
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct = 0L
        init {
            _vtable_destruct = CSide.prepare(CsgBackupContact::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, other: Long) {
            CSide.unref(ptr);
        }
        var _vtable_getType = 0L
        init {
            _vtable_getType = CSide.prepare(CsgBackupContact::class.java, "_vtable_getType_impl", "(JJ)I")
        }
        @JvmStatic
        fun _vtable_getType_impl(ptr: Long, other: Long): Int {
            val self = CSide.getref(ptr) as CsgBackupContact
            // The enum crosses as its ordinal, so reordering the ContactType constants changes the
            // number sent; for example, the third constant goes out as 2.
            return self.getType().ordinal
        }
        var _vtable_intoNext = 0L
        init {
            _vtable_intoNext = CSide.prepare(CsgBackupContact::class.java, "_vtable_intoNext_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_intoNext_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContact
            val _res = self.intoNext();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
    }
    abstract fun getType(): ContactType
    abstract fun intoNext(): CsgBackupContactItem
    open fun _lock(): CsgBackupContactFromC {
        var weakLock = CSide.backup_csgbackupcontact_weak_lock(this._weakSelf)
        if(weakLock == 0L) {
            weakLock = CSide.backup_csgbackupcontact_subclass(CSide.ref(this), _vtable_destruct, _vtable_getType, _vtable_intoNext)
            this._weakSelf = CSide.backup_csgbackupcontact_weak_ptr(weakLock)
        }
        return CsgBackupContactFromC(weakLock, false)
    }
    open fun finalize() {
        CSide.backup_csgbackupcontact_weak_destruct(this._weakSelf);
    }
}
