/*
 * Wraps a native backup item handle and forwards each accessor to the matching CSide call on that
 * handle. The constructor either adopts the pointer or retains it first, and finalize destructs
 * the handle the wrapper holds, so each wrapper owns one reference. Results that are objects come
 * back as new FromC wrappers built with retain false, which adopt whatever handle the native call
 * returns.
 */
package com.ralsalix.backup

class CsgBackupItemFromC(ptr:Long, retain:Boolean):
        CsgBackupItem()
{
    var _self:Long = if (retain) CSide.backup_csgbackupitem_retain(ptr) else ptr
    fun _retain():Long {return CSide.backup_csgbackupitem_retain(_self)}

    override fun _lock():CsgBackupItemFromC {return this}

    override fun contactInto():CsgBackupContact
    {
        val ctx = _lock()
        return CsgBackupContactFromC(CSide.backup_csgbackupitem_contact_into(ctx._self), false)
    }

    override fun endInto():ScoreFile
    {
        val ctx = _lock()
        return ScoreFileFromC(CSide.backup_csgbackupitem_end_into(ctx._self), false)
    }

    override fun errorGetMessage():String
    {
        val ctx = _lock()
        return StringUtils.c_str(CSide.backup_csgbackupitem_error_get_message(ctx._self), true)
    }

    override fun finalize()
    {
        val ctx = _lock()
        CSide.backup_csgbackupitem_destruct(ctx._self)
    }

    override fun getVariant():CsgBackupItemVariant
    {
        val ctx = _lock()
        // The native integer indexes values(), so 2 gives CONTACT, and a code outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        return CsgBackupItemVariant.values()[CSide.backup_csgbackupitem_get_variant(ctx._self)]
    }

    override fun pbxExtensionGet():PbxExtension
    {
        val ctx = _lock()
        return PbxExtensionFromC(CSide.backup_csgbackupitem_pbx_extension_get(ctx._self), false)
    }

    override fun pbxExtensionIntoBackup():CsgBackup
    {
        val ctx = _lock()
        return CsgBackupFromC(CSide.backup_csgbackupitem_pbx_extension_into_backup(ctx._self), false)
    }

    companion object
}
