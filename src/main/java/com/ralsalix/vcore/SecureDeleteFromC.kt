/*
 * Forwards delete to a native secure delete handle, converting the path with
 * StringUtils.initString and adopting the returned result handle without retaining it.
 */
package com.ralsalix.vcore

class SecureDeleteFromC: SecureDelete {
    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        _self = if (retain) CSide.vcore_securedelete_retain(self) else self
    }

    fun _retain(): Long = CSide.vcore_securedelete_retain(this._self)

    override fun _lock(): SecureDeleteFromC = this

    override fun delete(path: String): SecureDeleteResult = SecureDeleteResultFromC(CSide.vcore_securedelete_delete(this._lock()._self, StringUtils.initString(path)), false)

    override fun finalize(): Unit = CSide.vcore_securedelete_destruct(this._lock()._self)

    companion object

}
