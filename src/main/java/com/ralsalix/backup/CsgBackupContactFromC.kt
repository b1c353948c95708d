/*
 * Wraps a native contact handle in _self, forwards getType and intoNext to CSide calls on it, and
 * passes it to destruct in finalize.
 */
package com.ralsalix.backup

class CsgBackupContactFromC : CsgBackupContact {
    var _self: Long

    /**
     * With retain true the handle is retained and that result is stored, so the caller keeps its
     * own copy. With false the wrapper adopts the handle as given.
     */
    constructor(handle: Long, retain: Boolean) : super() {
        _self = if (retain) {
            CSide.backup_csgbackupcontact_retain(handle)
        } else {
            handle
        }
    }

    companion object {
    }

    fun _retain(): Long {
        return CSide.backup_csgbackupcontact_retain(this._self);
    }
    override fun finalize() {
        CSide.backup_csgbackupcontact_destruct(this._lock()._self);
    }
    override fun getType(): ContactType {
        val _res = CSide.backup_csgbackupcontact_get_type(this._lock()._self);
        // The native int is used directly as an index into ContactType.values(), so a value
        // outside its range throws ArrayIndexOutOfBoundsException.
        return ContactType.values()[_res]
    }
    override fun intoNext(): CsgBackupContactItem {
        val _res = CSide.backup_csgbackupcontact_into_next(this._lock()._self);
        return CsgBackupContactItemFromC(_res, false)
    }

    override fun _lock(): CsgBackupContactFromC {
        return this
    }
}
