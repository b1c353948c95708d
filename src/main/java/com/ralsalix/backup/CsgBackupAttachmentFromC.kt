/*
 * Adopts a native attachment handle as given or, with retain true, stores a retained one. _lock
 * returns this, so the inherited registration path is never taken, and _retain hands out an extra
 * reference.
 */
package com.ralsalix.backup

/**
 * Wraps a native attachment handle; this object owns one reference, released in finalize.
 */
class CsgBackupAttachmentFromC : CsgBackupAttachment {
    var _self: Long

    constructor(handle: Long, retain: Boolean) : super() {
        _self = if (retain) {
            CSide.backup_csgbackupattachment_retain(handle)
        } else {
            handle
        }
    }

    companion object {
    }

    fun _retain(): Long {
        return CSide.backup_csgbackupattachment_retain(this._self);
    }
    override fun finalize() {
        CSide.backup_csgbackupattachment_destruct(this._lock()._self);
    }

    override fun _lock(): CsgBackupAttachmentFromC {
        return this
    }
}
