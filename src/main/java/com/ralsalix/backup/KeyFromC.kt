/*
 * Wraps a native key handle, with one owned reference per wrapper, and forwards each getter to
 * CSide; finalize destructs the handle.
 */
package com.ralsalix.backup

class KeyFromC(ptr:Long, retain:Boolean):
        Key()
{
    var _self:Long = if (retain) CSide.backup_key_retain(ptr) else ptr
    fun _retain():Long {return CSide.backup_key_retain(_self)}

    override fun _lock():KeyFromC {return this}

    override fun finalize()
    {
        val ctx = _lock()
        CSide.backup_key_destruct(ctx._self)
    }

    override fun getCoreVersion():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_key_get_core_version(ctx._self), true)
    }

    override fun getCoreIdentifier():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_key_get_core_identifier(ctx._self), true)
    }

    override fun getData():ByteArray
    {
        val ctx = _lock()
        // BinaryUtils.data turns the native binary handle into a ByteArray, the same way the
        // string getters use StringUtils.c_str.
        return BinaryUtils.data(CSide.backup_key_get_data(ctx._self), true)
    }

    companion object
}
