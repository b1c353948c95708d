/*
 * Lets a Kotlin subclass act as a native backup item, using the same callback scheme as
 * CsgBackupContactItem. Each companion init registers a static _impl function through
 * CSide.prepare. _lock then hands CSide.ref(this) and the seven callback values to
 * backup_csgbackupitem_subclass, and keeps only a weak pointer in _weakSelf. The callbacks recover
 * the object with CSide.getref, call the abstract method, and return an ordinal, a
 * StringUtils.initString value, or a handle from _lock and _retain. From an item, contactInto
 * leads to a CsgBackupContact, and pbxExtensionIntoBackup leads back to a CsgBackup.
 */
package com.ralsalix.backup

abstract class CsgBackupItem() {
    /**
     * This is 0 until _lock first registers this object. After that it holds the weak pointer from
     * backup_csgbackupitem_weak_ptr.
     */
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct = 0L
        init {
            _vtable_destruct = CSide.prepare(CsgBackupItem::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, other: Long) {
            CSide.unref(ptr);
        }
        var _vtable_getVariant = 0L
        init {
            _vtable_getVariant = CSide.prepare(CsgBackupItem::class.java, "_vtable_getVariant_impl", "(JJ)I")
        }
        @JvmStatic
        fun _vtable_getVariant_impl(ptr: Long, other: Long): Int {
            val self = CSide.getref(ptr) as CsgBackupItem
            return self.getVariant().ordinal
        }
        var _vtable_errorGetMessage = 0L
        init {
            _vtable_errorGetMessage = CSide.prepare(CsgBackupItem::class.java, "_vtable_errorGetMessage_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_errorGetMessage_impl(ptr: Long, other: Long): Long {
            // The cast throws ClassCastException if getref returns an object that is not a
            // CsgBackupItem.
            val self = CSide.getref(ptr) as CsgBackupItem
            val _res = self.errorGetMessage();
            val _res_value = StringUtils.initString(_res);
            return _res_value
        }
        var _vtable_endInto = 0L
        init {
            _vtable_endInto = CSide.prepare(CsgBackupItem::class.java, "_vtable_endInto_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_endInto_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupItem
            val _res = self.endInto();
            // Object results pass through _lock and then _retain, and that value, not a handle
            // stored in a Kotlin wrapper, is what the callback returns.
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_contactInto = 0L
        init {
            _vtable_contactInto = CSide.prepare(CsgBackupItem::class.java, "_vtable_contactInto_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_contactInto_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupItem
            val _res = self.contactInto();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_pbxExtensionGet = 0L
        init {
            _vtable_pbxExtensionGet = CSide.prepare(CsgBackupItem::class.java, "_vtable_pbxExtensionGet_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_pbxExtensionGet_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupItem
            val _res = self.pbxExtensionGet();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_pbxExtensionIntoBackup = 0L
        init {
            _vtable_pbxExtensionIntoBackup = CSide.prepare(CsgBackupItem::class.java, "_vtable_pbxExtensionIntoBackup_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_pbxExtensionIntoBackup_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupItem
            val _res = self.pbxExtensionIntoBackup();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
    }
    abstract fun getVariant(): CsgBackupItemVariant
    abstract fun errorGetMessage(): String
    abstract fun endInto(): ScoreFile
    abstract fun contactInto(): CsgBackupContact
    abstract fun pbxExtensionGet(): PbxExtension
    abstract fun pbxExtensionIntoBackup(): CsgBackup
    // Reuses the native wrapper if it is still alive, otherwise registers this object with the native side
    open fun _lock(): CsgBackupItemFromC {
        // A 0 result means there is no live wrapper, and this is also what the first call sees
        // while _weakSelf is 0.
        var weakLock = CSide.backup_csgbackupitem_weak_lock(this._weakSelf)
        if(weakLock == 0L) {
            // The seven callback values follow CSide.ref(this): destruct first, then the rest in
            // the order the abstract methods are declared.
            weakLock = CSide.backup_csgbackupitem_subclass(CSide.ref(this), _vtable_destruct, _vtable_getVariant, _vtable_errorGetMessage, _vtable_endInto, _vtable_contactInto, _vtable_pbxExtensionGet, _vtable_pbxExtensionIntoBackup)
            this._weakSelf = CSide.backup_csgbackupitem_weak_ptr(weakLock)
            // The new wrapper adopts the strong handle with retain false. Later _lock calls reach
            // the same wrapper through weak_lock while it is alive.
            return CsgBackupItemFromC(weakLock, false)
        } else {
            return CsgBackupItemFromC(weakLock, false)
        }
    }
    /**
     * A subclass that overrides finalize replaces this call, as the FromC wrappers do.
     */
    open fun finalize() {
        CSide.backup_csgbackupitem_weak_destruct(this._weakSelf);
    }
}
