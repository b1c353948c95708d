/*
 * Wraps a native backup handle that finalize passes to destruct. next adopts the handle from
 * backup_csgbackup_next into a CsgBackupItemFromC with retain false, so no extra retain is taken.
 */
package com.ralsalix.backup

class CsgBackupFromC : CsgBackup {
    var _self: Long

    constructor(handle: Long, retain: Boolean) : super() {
        _self = if (retain) {
            CSide.backup_csgbackup_retain(handle)
        } else {
            handle
        }
    }

    companion object {
    }

    fun _retain(): Long {
        return CSide.backup_csgbackup_retain(this._self);
    }
    override fun finalize() {
        CSide.backup_csgbackup_destruct(this._lock()._self);
    }
    override fun next(): CsgBackupItem {
        val _res = CSide.backup_csgbackup_next(this._lock()._self);
        return CsgBackupItemFromC(_res, false)
    }

    override fun _lock(): CsgBackupFromC {
        return this
    }
}
