/*
 * Wraps a native contact item handle in _self and implements each abstract operation of
 * CsgBackupContactItem by calling the matching CSide function on that handle. Because _lock
 * returns this, the weak-lock and subclass path in the base class is never taken, and every call
 * uses _self directly. Returned object handles are adopted by new FromC wrappers with retain
 * false. Strings are read through StringUtils.c_str, and the variant int is mapped back through
 * CsgBackupContactItemVariant.values().
 */
package com.ralsalix.backup

class CsgBackupContactItemFromC : CsgBackupContactItem {
    var _self: Long

    /**
     * With retain true the handle is retained and that result is stored, so the caller keeps its
     * copy. With false the wrapper takes over the handle, and finalize later passes it to
     * destruct.
     */
    constructor(handle: Long, retain: Boolean) : super() {
        _self = if (retain) {
            CSide.backup_csgbackupcontactitem_retain(handle)
        } else {
            handle
        }
    }

    companion object {
    }

    fun _retain(): Long {
        return CSide.backup_csgbackupcontactitem_retain(this._self);
    }
    override fun attachmentInto(): CsgBackupAttachment {
        val _res = CSide.backup_csgbackupcontactitem_attachment_into(this._lock()._self);
        return CsgBackupAttachmentFromC(_res, false)
    }
    override fun callGetCall(): Call {
        val _res = CSide.backup_csgbackupcontactitem_call_get_call(this._lock()._self);
        return CallFromC(_res, false)
    }
    override fun callIntoContact(): CsgBackupContact {
        val _res = CSide.backup_csgbackupcontactitem_call_into_contact(this._lock()._self);
        return CsgBackupContactFromC(_res, false)
    }
    override fun commitGetMeta(): ContactMeta {
        val _res = CSide.backup_csgbackupcontactitem_commit_get_meta(this._lock()._self);
        return ContactMetaFromC(_res, false)
    }
    override fun commitIntoBackup(): CsgBackup {
        val _res = CSide.backup_csgbackupcontactitem_commit_into_backup(this._lock()._self);
        return CsgBackupFromC(_res, false)
    }
    override fun errorGetMessage(): String {
        val _res = CSide.backup_csgbackupcontactitem_error_get_message(this._lock()._self);
        return StringUtils.c_str(_res, true)
    }
    /**
     * This replaces the base finalize, so weak_destruct is not called for this wrapper, and its
     * handle goes to destruct instead.
     */
    override fun finalize() {
        CSide.backup_csgbackupcontactitem_destruct(this._lock()._self);
    }
    override fun getVariant(): CsgBackupContactItemVariant {
        val _res = CSide.backup_csgbackupcontactitem_get_variant(this._lock()._self);
        // A native value of 3 maps to MESSAGE, and any value outside 0..5 throws
        // ArrayIndexOutOfBoundsException.
        return CsgBackupContactItemVariant.values()[_res]
    }
    override fun keyGetKey(): Key {
        val _res = CSide.backup_csgbackupcontactitem_key_get_key(this._lock()._self);
        return KeyFromC(_res, false)
    }
    override fun keyIntoContact(): CsgBackupContact {
        val _res = CSide.backup_csgbackupcontactitem_key_into_contact(this._lock()._self);
        return CsgBackupContactFromC(_res, false)
    }
    override fun messageGetMessage(): Message {
        val _res = CSide.backup_csgbackupcontactitem_message_get_message(this._lock()._self);
        return MessageFromC(_res, false)
    }
    override fun messageIntoContact(): CsgBackupContact {
        val _res = CSide.backup_csgbackupcontactitem_message_into_contact(this._lock()._self);
        return CsgBackupContactFromC(_res, false)
    }

    override fun _lock(): CsgBackupContactItemFromC {
        return this
    }
}
