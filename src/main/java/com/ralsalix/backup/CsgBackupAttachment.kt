/*
 * Uses the same callback scheme as the backup base, reduced to one destruct callback prepared when
 * the class loads. _lock reuses the handle reachable through _weakSelf or registers this object
 * anew, and finalize releases the weak pointer.
 */
package com.ralsalix.backup

/**
 * Base for backup attachments; a Kotlin subclass is exposed to native code through the callbacks
 * registered below.
 */
abstract class CsgBackupAttachment() {
    var _weakSelf: Long = 0
    companion object {
        var _vtable_destruct = 0L
        init {
            _vtable_destruct = CSide.prepare(CsgBackupAttachment::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, other: Long) {
            CSide.unref(ptr);
        }
    }
    open fun _lock(): CsgBackupAttachmentFromC {
        // A 0 result covers the first call, while _weakSelf is still 0, and leads to a fresh
        // registration below.
        var weakLock = CSide.backup_csgbackupattachment_weak_lock(this._weakSelf)
        if(weakLock == 0L) {
            weakLock = CSide.backup_csgbackupattachment_subclass(CSide.ref(this), _vtable_destruct)
            this._weakSelf = CSide.backup_csgbackupattachment_weak_ptr(weakLock)
        }
        return CsgBackupAttachmentFromC(weakLock, false)
    }
    open fun finalize() {
        CSide.backup_csgbackupattachment_weak_destruct(this._weakSelf);
    }
}
