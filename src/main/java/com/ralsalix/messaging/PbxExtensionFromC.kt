/*
 * Wraps a native PBX extension pointer as a PbxExtension, forwarding name and getExtension to
 * native calls and converting their results with StringUtils.c_str; _lock returns the wrapper
 * itself, so no native subclass is made.
 */
package com.ralsalix.messaging

public class PbxExtensionFromC internal constructor (ptr: Long, retain: Boolean) : PbxExtension() {
    public var _self: Long = if (retain) CSide.messaging_pbxextension_retain(ptr) else ptr
    public fun _retain(): Long = CSide.messaging_pbxextension_retain(_self)
    public override fun finalize() { CSide.messaging_pbxextension_destruct(_lock()._self) }
    public override fun getExtension(): String = CSide.messaging_pbxextension_get_extension(_lock()._self).let({ StringUtils.c_str(it, true) })
    public override fun name(): String = CSide.messaging_pbxextension_name(_lock()._self).let({ StringUtils.c_str(it, true) })
    public override fun _lock(): PbxExtensionFromC = this
    companion object {
    }
}
