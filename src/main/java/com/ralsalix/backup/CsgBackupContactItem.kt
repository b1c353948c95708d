/*
 * Lets a Kotlin subclass act as a native contact item. Each companion init registers a static
 * _impl function through CSide.prepare. _lock passes CSide.ref(this) and those callback values to
 * the native subclass call, and keeps only a weak pointer to the resulting wrapper. The _impl
 * functions find the Kotlin object again with CSide.getref and call the matching abstract method.
 * They then convert the result: an enum becomes its ordinal, text becomes a StringUtils.initString
 * value, and an object becomes a handle obtained through _lock and _retain.
 */
package com.ralsalix.backup

abstract class CsgBackupContactItem() {
    /**
     * This is 0 until _lock first registers this object. After that it holds the weak pointer from
     * backup_csgbackupcontactitem_weak_ptr, and it is replaced whenever weak_lock returns 0 and a
     * new wrapper is made.
     */
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct = 0L
        /**
         * The companion init blocks run in declaration order before _lock can read the fields. The
         * descriptor (JJ)V names a static method that takes two longs and returns nothing.
         */
        init {
            _vtable_destruct = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, other: Long) {
            CSide.unref(ptr);
        }
        var _vtable_getVariant = 0L
        init {
            _vtable_getVariant = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_getVariant_impl", "(JJ)I")
        }
        @JvmStatic
        fun _vtable_getVariant_impl(ptr: Long, other: Long): Int {
            // getref maps the pointer back to the object registered in _lock. The cast throws
            // ClassCastException if the pointer holds some other type.
            val self = CSide.getref(ptr) as CsgBackupContactItem
            return self.getVariant().ordinal
        }
        var _vtable_errorGetMessage = 0L
        init {
            _vtable_errorGetMessage = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_errorGetMessage_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_errorGetMessage_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.errorGetMessage();
            // The (JJ)J descriptor returns a long, so the text crosses as the value produced by
            // StringUtils.initString.
            val _res_value = StringUtils.initString(_res);
            return _res_value
        }
        var _vtable_keyGetKey = 0L
        init {
            _vtable_keyGetKey = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_keyGetKey_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_keyGetKey_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.keyGetKey();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_keyIntoContact = 0L
        init {
            _vtable_keyIntoContact = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_keyIntoContact_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_keyIntoContact_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.keyIntoContact();
            // For a CsgBackupContactFromC result, _lock returns the same object and _retain calls
            // backup_csgbackupcontact_retain on its _self. Native code therefore gets a separately
            // retained handle, while the Kotlin object keeps its own handle and later passes it to
            // destruct.
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_callGetCall = 0L
        init {
            _vtable_callGetCall = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_callGetCall_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_callGetCall_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.callGetCall();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_callIntoContact = 0L
        init {
            _vtable_callIntoContact = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_callIntoContact_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_callIntoContact_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.callIntoContact();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_messageGetMessage = 0L
        init {
            _vtable_messageGetMessage = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_messageGetMessage_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_messageGetMessage_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.messageGetMessage();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_messageIntoContact = 0L
        init {
            _vtable_messageIntoContact = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_messageIntoContact_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_messageIntoContact_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.messageIntoContact();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_attachmentInto = 0L
        init {
            _vtable_attachmentInto = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_attachmentInto_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_attachmentInto_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.attachmentInto();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_commitGetMeta = 0L
        init {
            _vtable_commitGetMeta = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_commitGetMeta_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_commitGetMeta_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.commitGetMeta();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
        var _vtable_commitIntoBackup = 0L
        init {
            _vtable_commitIntoBackup = CSide.prepare(CsgBackupContactItem::class.java, "_vtable_commitIntoBackup_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_commitIntoBackup_impl(ptr: Long, other: Long): Long {
            val self = CSide.getref(ptr) as CsgBackupContactItem
            val _res = self.commitIntoBackup();
            val _res_value = _res._lock()._retain();
            return _res_value
        }
    }
    abstract fun getVariant(): CsgBackupContactItemVariant
    abstract fun errorGetMessage(): String
    abstract fun keyGetKey(): Key
    abstract fun keyIntoContact(): CsgBackupContact
    abstract fun callGetCall(): Call
    abstract fun callIntoContact(): CsgBackupContact
    abstract fun messageGetMessage(): Message
    abstract fun messageIntoContact(): CsgBackupContact
    abstract fun attachmentInto(): CsgBackupAttachment
    abstract fun commitGetMeta(): ContactMeta
    abstract fun commitIntoBackup(): CsgBackup
    // Reuses the native wrapper if it is still alive, otherwise registers this object with the native side
    open fun _lock(): CsgBackupContactItemFromC {
        // A 0 result from weak_lock means there is no live wrapper. This is also the path taken on
        // the first call, while _weakSelf is still 0.
        var weakLock = CSide.backup_csgbackupcontactitem_weak_lock(this._weakSelf)
        if(weakLock == 0L) {
            // The twelve callback values follow CSide.ref(this) as positional arguments: destruct
            // first, then the rest in the order the abstract methods are declared.
            weakLock = CSide.backup_csgbackupcontactitem_subclass(CSide.ref(this), _vtable_destruct, _vtable_getVariant, _vtable_errorGetMessage, _vtable_keyGetKey, _vtable_keyIntoContact, _vtable_callGetCall, _vtable_callIntoContact, _vtable_messageGetMessage, _vtable_messageIntoContact, _vtable_attachmentInto, _vtable_commitGetMeta, _vtable_commitIntoBackup)
            // Only the weak pointer is stored here, and the returned wrapper adopts the strong
            // handle with retain false.
            this._weakSelf = CSide.backup_csgbackupcontactitem_weak_ptr(weakLock)
            return CsgBackupContactItemFromC(weakLock, false)
        } else {
            return CsgBackupContactItemFromC(weakLock, false)
        }
    }
    /**
     * CsgBackupContactItemFromC overrides this method, so only Kotlin-side subclasses that do not
     * override it pass _weakSelf to weak_destruct.
     */
    open fun finalize() {
        CSide.backup_csgbackupcontactitem_weak_destruct(this._weakSelf);
    }
}
