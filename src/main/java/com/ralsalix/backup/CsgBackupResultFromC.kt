/*
 * Wraps a native result handle, adopting or retaining it in the constructor and destructing it in
 * finalize. _lock returns this, so no native subclass is ever built and _weakSelf stays 0.
 */
package com.ralsalix.backup

class CsgBackupResultFromC(ptr:Long, retain:Boolean):
        CsgBackupResult()
{
    var _self:Long = if (retain) CSide.backup_csgbackupresult_retain(ptr) else ptr
    fun _retain():Long {return CSide.backup_csgbackupresult_retain(_self)}

    override fun _lock():CsgBackupResultFromC {return this}

    override fun getVariant():ResultVariant
    {
        val ctx = _lock()
        // The position in ResultVariant must match the native integer, and an unknown code throws.
        return ResultVariant.values()[CSide.backup_csgbackupresult_get_variant(ctx._self)]
    }

    override fun validIntoValue():CsgBackup
    {
        val ctx = _lock()
        return CsgBackupFromC(CSide.backup_csgbackupresult_valid_into_value(ctx._self), false)
    }

    override fun errorGetMessage():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_csgbackupresult_error_get_message(ctx._self), true)
    }

    override fun finalize()
    {
        val ctx = _lock()
        CSide.backup_csgbackupresult_destruct(ctx._self)
    }

    companion object
}
