/*
 * Wraps a native member handle: the constructor adopts or retains the pointer, every getter calls
 * CSide on it, and finalize destructs it.
 */
package com.ralsalix.backup

class MemberFromC(ptr:Long, retain:Boolean):
        Member()
{
    /**
     * With retain false the wrapper takes over the reference it was given, as the list and lock
     * code do; with true it adds a reference of its own.
     */
    var _self:Long = if (retain) CSide.backup_member_retain(ptr) else ptr
    fun _retain():Long {return CSide.backup_member_retain(_self)}

    override fun _lock():MemberFromC {return this}

    override fun finalize()
    {
        val ctx = _lock()
        CSide.backup_member_destruct(ctx._self)
    }

    override fun getUid():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_member_get_uid(ctx._self), true)
    }

    override fun getDisplayName():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_member_get_display_name(ctx._self), true)
    }

    override fun getAlias():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_member_get_alias(ctx._self), true)
    }

    override fun getPermission():Double
    {
        val ctx = _lock()
        return CSide.backup_member_get_permission(ctx._self)
    }

    companion object
}
